/*
 * Immutable value pairing a type byte with its name_zh and name_en strings;
 * DBManager.insertDeviceTypeName writes it and queryDeviceTypeByDeviceType builds it.
 */
package com.branoro.msmartsdk.common.content;

/** A row of the device_type_name table. */
public class DeviceTypeName {

    /**
     * Byte is signed, so codes above 127 are held as negatives.
     */
    private final byte deviceType;
    private final String nameZh;
    private final String nameEn;

    public DeviceTypeName(byte deviceType, String nameZh, String nameEn) {
        this.deviceType = deviceType;
        this.nameZh = nameZh;
        this.nameEn = nameEn;
    }

    public byte getDeviceType() { return deviceType; }
    public String getNameZh() { return nameZh; }
    public String getNameEn() { return nameEn; }
}
