package com.branoro.msmartsdk.common.datas;

/** Asks the device to wait for the user's confirmation on the appliance for timeout minutes. */
public class DataBodyDevGetIdentificationRequest extends DataBodyNetAppliances {

    public byte timeout;

    @Override
    public byte[] toBytes() {
        return new byte[]{timeout};
    }
}
