/*
 * Holds one appliance record as returned by the server, with every field kept as a string and
 * converted only when read. The getters decrypt the serial number, parse the hex type and decimal
 * model number, and turn "1" and "0" flags into booleans. getDevice gathers the device-level
 * values into a DataDevice and also derives its SSID from the decrypted serial number and type.
 */
package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.utils.Util;

import java.io.Serializable;

public class ApplianceInfoGetResult implements Serializable {

    private final String NOT_IS_BIND = "0";
    private String sn;
    private String onlineStatus;
    private String type;
    private String modelNumber;
    private String bindStatus;
    private String homegroupId;
    private String homegroupNumber;
    private String homegroupName;
    private String userId;
    private String userAccount;
    private String userName;
    private String activeStatus;
    private String name;
    private String des;

    public String getSn() {
        // The stored sn is encrypted; each call decrypts it again.
        return Util.decodeAES128(sn);
    }

    public boolean isOnline() {
        // Only the exact string "1" counts as online; a null onlineStatus throws
        // NullPointerException, and isActivated behaves the same way.
        return onlineStatus.equals("1");
    }

    public byte getType() {
        return Util.hexStringToByte(type);
    }

    public short getModelNumber() {
        // An empty model number is read as 0; a null one throws NullPointerException.
        return Util.intToShort(Integer.valueOf(modelNumber.equals("") ? "0" : modelNumber));
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public boolean isActivated() {
        return activeStatus.equals("1");
    }

    public String getBindStatus () {return bindStatus;}

    /**
     *
     * @return true 设备未被绑定
     *          false 设备已被绑定
     */
    public boolean isNotBind () {
        // A null bindStatus gives false, so a missing status reads as bound.
        return NOT_IS_BIND.equalsIgnoreCase(bindStatus);
    }

    public Long getHomeId() {
        // A null id gives -1, but an empty or non-numeric string throws NumberFormatException;
        // getUserId has no null guard at all.
        return homegroupId == null ? -1 : Long.valueOf(homegroupId);
    }

    public String getHomeNumber() {
        return homegroupNumber;
    }

    public String getHomeName() {
        return homegroupName;
    }

    public Long getUserId() {
        return Long.valueOf(userId);
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Bind, home and user fields are not copied into the DataDevice.
     */
    public DataDevice getDevice() {
        String sn = getSn();
        byte type = Util.hexStringToByte(this.type);
        String ssid = Util.getSSIDFromSN(sn, type);
        short subType = Util.intToShort(Integer.valueOf(modelNumber.equals("") ? "0" : modelNumber));
        boolean onlineStatus = isOnline();

        DataDevice device = new DataDevice();
        device.setSN(sn);
        device.setType(type);
        device.setSubType(subType);
        device.setWanOnlineStatus(onlineStatus);
        device.setName(name);
        device.setDescription(des);
        device.setSSID(ssid);

        return device;
    }
}
