/*
 * Holds one appliance's identity, network address, type codes and online and activation flags,
 * filled through setters and turned into a device-table row by getDeviceEntity. The id is stored
 * only as decimal text: setDeviceId normalizes what it is given, and getHexDeviceId and
 * isFormalDeviceId parse it back with Long.parseLong, so the stored id must stay a decimal number.
 * LAN and WAN online flags are kept apart and isOnline joins them.
 */
package com.branoro.msmartsdk.common.datas;

import android.content.ContentValues;

import com.branoro.msmartsdk.common.utils.Util;

import java.io.Serializable;

/**
 * An appliance: its id, serial number, access point, LAN address, type and state. The id is kept
 * in decimal, the form the cloud uses; a 12-character id is the hex form of a frame header (6
 * bytes, little-endian) and is turned into decimal when set.
 */
public class DataDevice implements Serializable {

    /**
     * A 12-character id is taken as hex: 6 bytes written as two hex digits each.
     */
    private static final int HEX_DEVICE_ID_LENGTH = 12;

    /**
     * Starts at "0", the id isFormalDeviceId treats as not yet assigned.
     */
    private String deviceId = "0";
    private String sn;
    private String ssid;
    private String name;
    private String description;
    private String ip;
    private int port;
    private byte type;
    private short subType;
    private byte protocolVersion;
    /**
     * Stays -1 (DataFamily.INVALID_FAMILY_ID) until a family is set.
     */
    private Long familyId = DataFamily.INVALID_FAMILY_ID;
    private boolean activated;
    private boolean lanOnline;
    private boolean wanOnline;
    private String pushMessage;
    private int identificationType;
    private int identificationTimeOut;

    public void setDeviceId(String id) {
        // Null or empty resets the id to "0" rather than storing null, so the parsing getters
        // always have a number to read.
        if (id == null || id.isEmpty()) {
            deviceId = "0";
        } else if (id.length() == HEX_DEVICE_ID_LENGTH) {
            deviceId = Util.hexToDecString(id);
        } else {
            deviceId = id;
        }
    }

    public String getDecDeviceId() {
        return deviceId;
    }

    /** The id as the 12 hex characters of a frame header. */
    public String getHexDeviceId() {
        // The buffer is always 6 bytes; only the first six of the bytes longToBytes returns are
        // copied, and if it returns fewer the rest stay zero.
        byte[] bytes = new byte[HEX_DEVICE_ID_LENGTH / 2];
        // Throws NumberFormatException if the stored id is not a decimal number that fits a long.
        byte[] value = Util.longToBytes(Long.parseLong(deviceId));
        System.arraycopy(value, 0, bytes, 0, Math.min(value.length, bytes.length));
        return Util.bytesToHexString(bytes);
    }

    /** False for the all-zero id a device has before the cloud assigned one. */
    public boolean isFormalDeviceId() {
        // An id of "0", the value after setDeviceId(null) or setDeviceId(""), gives false; "00"
        // also parses to zero and gives false.
        return Long.parseLong(deviceId) != 0;
    }

    public String getSN() { return sn; }
    public void setSN(String sn) { this.sn = sn; }
    public String getSSID() { return ssid; }
    public void setSSID(String ssid) { this.ssid = ssid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getIP() { return ip; }
    public void setIP(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public byte getType() { return type; }
    public void setType(byte type) { this.type = type; }
    public short getSubType() { return subType; }
    public void setSubType(short subType) { this.subType = subType; }
    public byte getProtocolVersion() { return protocolVersion; }
    public void setProtocolVersion(byte protocolVersion) { this.protocolVersion = protocolVersion; }
    public Long getFamilyId() { return familyId; }
    public void setFamilyId(Long familyId) { this.familyId = familyId; }
    public boolean isActivated() { return activated; }
    public void setActivateStatus(boolean activated) { this.activated = activated; }
    public boolean isLanOnline() { return lanOnline; }
    public void setLanOnlineStatus(boolean lanOnline) { this.lanOnline = lanOnline; }
    public boolean isWanOnline() { return wanOnline; }
    public void setWanOnlineStatus(boolean wanOnline) { this.wanOnline = wanOnline; }
    /**
     * True when either link answers, so a device reachable only through the cloud still counts as
     * online.
     */
    public boolean isOnline() { return lanOnline || wanOnline; }
    public String getPushMessage() { return pushMessage; }
    public void setPushMessage(String pushMessage) { this.pushMessage = pushMessage; }
    public int getIdentificationType() { return identificationType; }
    public void setIdentificationType(int identificationType) { this.identificationType = identificationType; }
    public int getIdentificationTimeOut() { return identificationTimeOut; }
    public void setIdentificationTimeOut(int identificationTimeOut) { this.identificationTimeOut = identificationTimeOut; }

    /** The row of the device table (the family link and activation are given on insert). */
    public ContentValues getDeviceEntity() {
        // The row also leaves out the identification type and timeout, which exist only on this
        // object.
        ContentValues values = new ContentValues();
        values.put("device_id", deviceId);
        values.put("sn", sn);
        values.put("ssid", ssid);
        values.put("name", name);
        values.put("description", description);
        values.put("ip", ip);
        values.put("port", port);
        values.put("type", type);
        values.put("sub_type", subType);
        values.put("protocol_version", protocolVersion);
        values.put("lan_online", lanOnline);
        values.put("wan_online", wanOnline);
        values.put("push_message", pushMessage);
        return values;
    }

    @Override
    public String toString() {
        return "DataDevice<id:" + deviceId + ",sn:" + sn + ",ssid:" + ssid + ",name:" + name + ",ip:" + ip + ":" + port
                + ",type:" + type + ",subType:" + subType + ",activated:" + activated + ",lan:" + lanOnline + ",wan:" + wanOnline + ">";
    }
}
