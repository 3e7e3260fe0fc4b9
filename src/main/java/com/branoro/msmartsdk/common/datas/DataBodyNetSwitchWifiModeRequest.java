package com.branoro.msmartsdk.common.datas;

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
