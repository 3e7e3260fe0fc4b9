package com.branoro.msmartsdk.common.datas;

/**
 * The body is a single reserved byte, which is 0 unless set.
 */
public class DataBodyNetWifiFirmwareVersionRequest extends DataBodyNetAppliances {

    public byte reservd;

    @Override
    public byte[] toBytes() {
        byte[] result = new byte[1];
        result[0] = reservd;

        return result;

    }

}
