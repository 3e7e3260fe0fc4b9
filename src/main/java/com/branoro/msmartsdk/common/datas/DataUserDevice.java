/*
 * Plain holder for an appliance shared with a user, with a getter and setter per field and no
 * checks; every field is null or zero until its setter runs.
 */
package com.branoro.msmartsdk.common.datas;

import java.io.Serializable;

/** An appliance as one user shares it: ids, names and the user it is bound to. */
public class DataUserDevice implements Serializable {

    /**
     * Kept as given, unlike DataDevice, which converts a 12-character hex id to decimal.
     */
    private String deviceId;
    private String deviceName;
    private String deviceNickName;
    private short deviceSubType;
    private byte deviceType;
    /**
     * A boxed Long, so it is null rather than DataUser.INVALID_USER_ID before setBindUserId is
     * called.
     */
    private Long bindUserId;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceNickName() { return deviceNickName; }
    public void setDeviceNickName(String deviceNickName) { this.deviceNickName = deviceNickName; }
    public short getDeviceSubType() { return deviceSubType; }
    public void setDeviceSubType(short deviceSubType) { this.deviceSubType = deviceSubType; }
    public byte getDeviceType() { return deviceType; }
    public void setDeviceType(byte deviceType) { this.deviceType = deviceType; }
    public Long getBindUserId() { return bindUserId; }
    public void setBindUserId(Long bindUserId) { this.bindUserId = bindUserId; }
}
