/*
 * Request body for the appliance information command. It defaults to 0xA0, cast because that is
 * above 127, and the second constructor accepts any command type.
 */
package com.branoro.ai.appliances.datas;

/**
 * Setting:获取电器设备信息（以及升级协议包）
 */
public class DataBodyDevGetInformationRequest extends DataBodyDevAppliances {

    private static final long serialVersionUID = -7630585006447842482L;

    public DataBodyDevGetInformationRequest() {
        mCommandType = (byte) 0xA0;
    }

    public DataBodyDevGetInformationRequest(byte commandType) {
        super(commandType);

    }
}
