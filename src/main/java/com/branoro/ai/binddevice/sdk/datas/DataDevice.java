/*
 * Mutable holder for a device found while scanning, keyed by its SSID. The constructor derives the
 * device type from the SSID through DeviceUtils. Every other field starts at its Java default
 * until a setter fills it in.
 */
package com.branoro.ai.binddevice.sdk.datas;

import com.branoro.ai.binddevice.sdk.utility.DeviceUtils;

public class DataDevice {
    /** 设备的 SSID
     * */

    private String ssid;
    /** 设备的 BSSID
     * */
    private String bssid;
    /** 设备的加密的 SN
     * */
    private String encodeSn;
    /** 设备的 SN
     * */
    private String sn;
    /** 设备的 ID
     * */
    private String deviceId;
    /** 设备的名字
     * */
    private String name;
    /** 设备的类型
     * */
    private byte type;
    /** 设备的子类型
     * */
    private short subType;
    /** 设备的 IP 地址
     * */
    private String ip;
    /** 设备的端口号
     * */
    private int port;

    /**
     * The type is set from the SSID only here. A later setmSSID call does not recompute it.
     */
    public DataDevice(String ssid) {
        this.ssid = ssid;
        // DeviceUtils.getDeviceType maps the SSID to a byte type code. setmType can overwrite that
        // value afterwards.
        this.type = DeviceUtils.getDeviceType(ssid);
    }

    /**
     * The accessors keep an "m" prefix that the fields do not have. For example, getmSSID reads
     * the field ssid.
     */
    public String getmSSID() {
        return ssid;
    }

    public void setmSSID(String mSSID) {
        this.ssid = mSSID;
    }

    public String getmBSSID() {
        return bssid;
    }

    public void setmBSSID(String mBSSID) {
        this.bssid = mBSSID;
    }

    public String getmEncodeSN() {
        return encodeSn;
    }

    public void setmEncodeSN(String mEncodeSN) {
        this.encodeSn = mEncodeSN;
    }

    public String getmSN() {
        return sn;
    }

    public void setmSN(String mSN) {
        this.sn = mSN;
    }

    public String getmDeviceId() {
        return deviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.deviceId = mDeviceId;
    }

    public String getmName() {
        return name;
    }

    public void setmName(String mName) {
        this.name = mName;
    }

    public byte getmType() {
        return type;
    }

    /**
     * This overrides the type derived from the SSID in the constructor.
     */
    public void setmType(byte mType) {
        this.type = mType;
    }

    public short getmSubType() {
        return subType;
    }

    public void setmSubType(short mSubType) {
        this.subType = mSubType;
    }

    public String getmIP() {
        return ip;
    }

    public void setmIP(String mIP) {
        this.ip = mIP;
    }

    public int getmPort() {
        return port;
    }

    public void setmPort(int mPort) {
        this.port = mPort;
    }
}
