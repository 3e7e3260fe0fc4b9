package com.branoro.ai.binddevice.sdk.datas.protocolV2;

/**
 * Reply to 0x81: the mode the module switched to.
 */
public class DataBodyNetSwitchWifiModeResponse extends DataBodyNetAppliances {

    public byte mode;

    @Override
    public DataBodyNetSwitchWifiModeResponse toObject(byte[] data) {
        if (data != null && data.length > 0) {
            mode = data[0];
        }
        return this;
    }
}
