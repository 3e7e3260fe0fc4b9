package com.branoro.msmartsdk.common.datas;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAppliances;

/** Asks the device to wait for the user's confirmation on the appliance for timeout minutes. */
public class DataBodyDevGetIdentificationRequest extends DataBodyNetAppliances {

    public byte timeout;

    @Override
    public byte[] toBytes() {
        return new byte[]{timeout};
    }
}
