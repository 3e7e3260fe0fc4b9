package com.branoro.msmartsdk.common.datas;

import java.io.Serializable;

/**
 * One message to or from an appliance: the header fields and its body.
 */
public class DataMessageAppliances implements Serializable {

    public byte mDeviceType;
    public String mDeviceID;
    public byte mDeviceProtocol;
    public short mDeviceSubType;
    public short mMessageType;
    public int mMessageId;
    public DataBodyAppliances mDataBody;

    public DataMessageAppliances() {
    }

    public DataMessageAppliances(byte deviceType, String deviceID, byte deviceProtocol, short deviceSubType, short messageType) {
        mDeviceType = deviceType;
        mDeviceID = deviceID;
        mDeviceProtocol = deviceProtocol;
        mDeviceSubType = deviceSubType;
        mMessageType = messageType;
    }

    @Override
    public String toString() {
        return "DataMessageAppliances<mDataBody:" + mDataBody + ",mDeviceType:" + mDeviceType + ",mDeviceID:" + mDeviceID
                + ",mDeviceProtocol:" + mDeviceProtocol + ",mDeviceSubType:" + mDeviceSubType
                + ",mMessageType:" + mMessageType + ",mMessageId:" + mMessageId + ">";
    }
}
