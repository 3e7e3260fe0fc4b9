package com.branoro.ai.binddevice.sdk.datas.protocolV2;

/**
 * Asks the Wi-Fi module to switch mode (0x81); 2 = station (join the router).
 */
public class DataBodyNetSwitchWifiModeRequest extends DataBodyNetAppliances {

    public byte mode;

    @Override
    public byte[] toBytes() {
        return new byte[]{mode};
    }
}
