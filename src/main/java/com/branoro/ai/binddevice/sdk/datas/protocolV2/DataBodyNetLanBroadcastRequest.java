package com.branoro.ai.binddevice.sdk.datas.protocolV2;

/**
 * LAN discovery probe (0x92): device type, SSID length, SSID.
 */
public class DataBodyNetLanBroadcastRequest extends DataBodyNetAppliances {

    public byte mDeviceType;
    public String mSSID;

    /**
     * Builds type, length and SSID bytes. SSID "ab" gives 4 bytes. A null SSID gives 2 bytes with
     * a length of 0.
     */
    @Override
    public byte[] toBytes() {
        byte[] ssid = mSSID == null ? new byte[0] : mSSID.getBytes();
        byte[] bs = new byte[2 + ssid.length];
        bs[0] = mDeviceType;
        // The length is stored in a single byte.
        bs[1] = (byte) ssid.length;
        System.arraycopy(ssid, 0, bs, 2, ssid.length);
        return bs;
    }
}
