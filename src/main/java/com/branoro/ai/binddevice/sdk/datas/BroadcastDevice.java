package com.branoro.ai.binddevice.sdk.datas;

import java.io.Serializable;

/**
 * An appliance found by the LAN broadcast: its ids, type and where its TCP port is.
 */
public class BroadcastDevice implements Serializable {

    public String mDeviceId;
    public String mSN;
    public String mSSID;
    public String mName;
    public String mIP;
    public int mPort;
    public byte mDeviceType;
    public short mDeviceSubType;
    public byte mProtocolVersion;

    @Override
    public String toString() {
        return "BroadcastDevice{mDeviceId='" + mDeviceId + "', mSN='" + mSN + "', mSSID='" + mSSID + "', mName='" + mName
                + "', mIP='" + mIP + "', mPort=" + mPort + ", mDeviceType=" + mDeviceType + ", mDeviceSubType=" + mDeviceSubType
                + ", mProtocolVersion=" + mProtocolVersion + "}";
    }
}
