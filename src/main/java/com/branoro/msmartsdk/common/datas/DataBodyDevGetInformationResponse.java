package com.branoro.msmartsdk.common.datas;

/**
 * Reply to 0xA0: byte 1 is the device type, bytes 2-3 the subtype, low byte first.
 */
public class DataBodyDevGetInformationResponse extends DataBodyDevAppliances {

    public byte mDeviceType;
    public short mDeviceSubType;

    @Override
    public DataBodyDevGetInformationResponse toObject(byte[] bytes) {
        if (bytes != null && bytes.length > 3) {
            mDeviceType = bytes[1];
            mDeviceSubType = (short) (bytes[3] << 8 | (bytes[2] & 0xFF));
        }
        return this;
    }
}
