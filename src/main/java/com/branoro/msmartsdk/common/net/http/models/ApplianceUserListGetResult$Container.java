/*
 * Represents one appliance in a user's device list, keeping the server's fields as strings.
 * getDevice decrypts the serial number and builds a full DataDevice, including its SSID and family
 * id, while getUserDevice builds a lighter DataUserDevice holding ids, names, type and the bound
 * user. Numeric ids are parsed on demand, and null or empty values come back as null rather than
 * failing.
 */
package com.branoro.msmartsdk.common.net.http.models;

import android.text.TextUtils;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataUserDevice;
import com.branoro.msmartsdk.common.utils.Util;

public class ApplianceUserListGetResult$Container {
    final ApplianceUserListGetResult outer;

    public ApplianceUserListGetResult$Container(ApplianceUserListGetResult result) {
        this.outer = result;
    }

    private String id;
    private String userType;
    private String sn;
    private String type;
    private String modelNumber;
    private String onlineStatus;
    private String homegroupId;
    private String homegroupNumber;
    private String activeStatus;
    private String des;
    private String wifiVersion;
    private String deviceNickName;
    private String name;
    private String userId;
    private String homegroupCreateUserId;

    public String getId() {
        return id;
    }

    public Long getUserId() {
        // TextUtils.isEmpty covers both null and "", so a missing id gives null; a non-numeric
        // value still throws NumberFormatException.
        return TextUtils.isEmpty(userId) ? null : Long.valueOf(userId);
    }

    public String getSn() {
        // Returns the stored encrypted value as is; only getDevice decrypts it.
        return sn;
    }

    public Long getHomegroupId() {
        return TextUtils.isEmpty(homegroupId) ? null : Long.valueOf(homegroupId);
    }

    public DataDevice getDevice() {
        String sn = Util.decodeAES128(this.sn);
        byte type = Util.hexStringToByte(this.type);
        String ssid = Util.getSSIDFromSN(sn, type);
        // Parses an int and passes it through Util.intToShort, the same way getUserDevice does.
        short subType = Util.intToShort(Integer.valueOf(modelNumber.equals("") ? "0" : modelNumber));
        // Only the exact string "1" means online; a null status throws NullPointerException.
        boolean onlineStatus = this.onlineStatus.equals("1");

        DataDevice device = new DataDevice();
        device.setDeviceId(id);
        device.setSN(sn);
        device.setType(type);
        device.setSubType(subType);
        device.setWanOnlineStatus(onlineStatus);
        device.setName(name);
        device.setDescription(des);
        device.setSSID(ssid);
        // The family id may be null when homegroupId is missing or empty.
        device.setFamilyId(getHomegroupId());

        return device;
    }

    public DataUserDevice getUserDevice() {
        // The serial number is not decrypted or included here, and no SSID is derived.
        byte  deviceType = Util.hexStringToByte(type);
        short deviceSubType = Util.intToShort(Integer.valueOf(modelNumber.equals("") ? "0" : modelNumber));

        DataUserDevice device = new DataUserDevice();
        device.setDeviceId(id);
        device.setDeviceName(name);
        device.setDeviceNickName(deviceNickName);
        device.setDeviceSubType(deviceSubType);
        device.setDeviceType(deviceType);
        device.setBindUserId(getUserId());

        return device;
    }

    @Override
    public String toString() {
        // Builds a full DataDevice on every call, so printing the object also decrypts the serial
        // number and can throw when type, modelNumber or onlineStatus is missing.
        return getDevice().toString();
    }

}
