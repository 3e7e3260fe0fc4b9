/*
 * Serializable record of a device already in a home, with its identifiers, type and subtype,
 * status flags and the id of the family that owns it.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class BindHomeDevice implements Serializable {
    public String deviceID;
    public String deviceSSID;
    public String SN;
    public String deviceName;
    public String deviceType;
    public boolean isOnline;
    public boolean isActivated;
    public boolean isAdded;
    public short deviceSubType;
    /**
     * Boxed Long, so it can be null when no family is set, and toString then prints familyId:
     * null.
     */
    public Long familyId;
    @Override
    public String toString() {
        return "deviceID: " + deviceID + " deviceSSID: " + deviceSSID + " SN: " + SN + " deviceName: " + deviceName + " deviceType: " + deviceType + " isOnline: " + isOnline + " isActivated: " + isActivated
                + " isAdded: " + isAdded + " deviceSubType: " + deviceSubType + " familyId: "+familyId;
    }
}
