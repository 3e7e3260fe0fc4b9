/*
 * Serializable snapshot of a discovered appliance. It is built from a BroadcastDevice, or copied
 * from another Device with a virtual id attached. It also derives a model string from the serial
 * number, type and subtype, and stores a separately supplied third-party model.
 */
package com.branoro.ai.binddevice.sdk.datas;

import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.io.Serializable;

public class Device implements Serializable{
    private String sn;
    private byte deviceType;
    private short deviceSubType;
    private String ssid;
    private byte protocolVersion;
    private String deviceName;
    private String deviceId;
    private String thirdModel;
    private String virtualId;


    /**
     * Copies the seven broadcast fields. virtualId and thirdModel stay null here.
     */
    public Device(BroadcastDevice broadcastDevice) {
        ssid = broadcastDevice.mSSID;
        sn = broadcastDevice.mSN;
        deviceName = broadcastDevice.mName;
        protocolVersion = broadcastDevice.mProtocolVersion;
        deviceType = broadcastDevice.mDeviceType;
        deviceSubType = broadcastDevice.mDeviceSubType;
        deviceId = broadcastDevice.mDeviceId;
    }

    public String getSn() {
        return sn;
    }

    public short getDeviceSubType() {
        return deviceSubType;
    }

    public String getSSID() {
        return ssid;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Copies every field except thirdModel, which is left null. The given virtual id replaces any
     * the source had.
     */
    public Device(Device device, String virtualDeviceId) {
        ssid = device.ssid;
        sn = device.sn;
        deviceName = device.deviceName;
        protocolVersion = device.protocolVersion;
        deviceType = device.deviceType;
        deviceSubType = device.deviceSubType;
        deviceId = device.deviceId;
        virtualId = virtualDeviceId;
    }

    public void setVirtualId(String deviceID) {
        this.virtualId = deviceID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVirtualId() {
        return virtualId;
    }
    /**
     * Builds the model as the first four characters of sn, then Utils.byteToHexString of the type,
     * then the decimal subtype, joined by dots. For example, sn "ABCD1234" with subtype 12 gives
     * "ABCD.<type hex>.12". A null sn, or one shorter than four characters, throws an exception.
     */
    public String getDirectModel() {
        return sn.substring(0, 4) + "." + Utils.byteToHexString(deviceType) + "." + String.valueOf(deviceSubType);
    }

    /**
     * Stores null as "", so after this call getModel never returns null.
     */
    public void setThirdModel(String model) {
        if (model == null) {
            thirdModel = "";
        } else {
            thirdModel = model;
        }
    }


    /**
     * Returns null if setThirdModel has not been called, for example on any Device fresh from
     * either constructor.
     */
    public String getModel() {
        return this.thirdModel;
    }

    @Override
    public String toString() {
        return "Device{" +
                "mSn='" + sn + '\'' +
                ", mDeviceType=" + deviceType +
                ", mDeviceSubType=" + deviceSubType +
                ", mVirtualId='" + virtualId + '\'' +
                ", mSSID='" + ssid + '\'' +
                ", mProtocolVersion=" + protocolVersion +
                ", mDeviceName='" + deviceName + '\'' +
                ", mDeviceId='" + deviceId + '\'' +
                ", mThirdModel='" + thirdModel + '\'' +
                '}';
    }
}
