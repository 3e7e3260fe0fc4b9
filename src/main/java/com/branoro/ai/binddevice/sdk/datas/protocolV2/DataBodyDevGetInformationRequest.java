package com.branoro.ai.binddevice.sdk.datas.protocolV2;

/**
 * Asks the appliance for its information (command 0xA0).
 */
public class DataBodyDevGetInformationRequest extends DataBodyDevAppliances {

    public DataBodyDevGetInformationRequest() {
        mCommandType = (byte) 0xA0;
    }
}
