package com.branoro.msmartsdk.common.datas;

/**
 * Asks the appliance for its information (command 0xA0).
 */
public class DataBodyDevGetInformationRequest extends DataBodyDevAppliances {

    public DataBodyDevGetInformationRequest() {
        mCommandType = (byte) 0xA0;
    }
}
