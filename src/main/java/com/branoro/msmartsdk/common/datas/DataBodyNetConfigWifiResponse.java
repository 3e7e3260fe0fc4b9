package com.branoro.msmartsdk.common.datas;

/**
 * Reply to 0x68: result (0 = accepted) and fail reason.
 */
public class DataBodyNetConfigWifiResponse extends DataBodyNetAppliances {

    public byte result;
    public byte failReason;

    @Override
    public DataBodyNetConfigWifiResponse toObject(byte[] data) {
        if (data != null && data.length > 1) {
            result = data[0];
            failReason = data[1];
        }
        return this;
    }
}
