/*
 * Describes a device found while binding: its identifiers, type and subtype, its online, activated
 * and added flags, a timeout, an identification type, a protocol version and an ip and port. Being
 * Serializable, it can be passed whole between components.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class BindBroadcastDevice implements Serializable{
    public String deviceID;
    public String deviceSSID;
    public String SN;
    public String deviceName;
    public String deviceType;
    public boolean isOnline;
    public boolean isActivated;
    public boolean isAdded;
    public short deviceSubType;
    public int timeout;
    public int identificationType;
    public byte   protocolVersion;
    /**
     * Starts at 0 until a caller sets it.
     */
    public byte type = 0;
    public String ip;
    public int port;

    /**
     * Joins the fields into one line of label-value pairs for logging, ending with ip, port and
     * type.
     */
    @Override
    public String toString() {
        return "deviceName: " + deviceName + " deviceID: " + deviceID + " deviceType: " + deviceType +
                " deviceSubType: " + deviceSubType + " deviceSSID: " + deviceSSID + " SN: " + SN + " isOnline: " + isOnline + " isActivated: " + isActivated +
                " isAdded: " + isAdded + " timeout: " + timeout + " identificationType: " + identificationType
                + " ip:" + ip + " port:" + port + " type:" + type;
    }
}
