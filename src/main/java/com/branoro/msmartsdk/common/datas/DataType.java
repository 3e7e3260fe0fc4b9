package com.branoro.msmartsdk.common.datas;

import android.content.Context;

import com.branoro.msmartsdk.common.content.DeviceTypeName;

import java.io.Serializable;
import java.util.Locale;

/** An appliance type code with its Chinese and English names. */
public class DataType implements Serializable {

    private final byte deviceType;
    private final String nameZh;
    private final String nameEn;

    public DataType(byte deviceType, String nameZh, String nameEn) {
        this.deviceType = deviceType;
        this.nameZh = nameZh;
        this.nameEn = nameEn;
    }

    public byte getDeviceType() { return deviceType; }

    /** The name in the language of the device: Chinese for a zh locale, else English. */
    public String getDeviceName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage()) ? nameZh : nameEn;
    }

    public DeviceTypeName getDeviceTypeEntity() {
        return new DeviceTypeName(deviceType, nameZh, nameEn);
    }
}
