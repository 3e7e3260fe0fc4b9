/*
 * Gathers the static helpers the SDK shares. Failures reach listeners and callbacks through the
 * callOnFailure overloads, each of which is a no-op for a null target. Byte and hex conversion,
 * little-endian where it meets the wire, feeds frame and device id handling. Hashing and AES use
 * the login id and data key stored in the app's preferences, so these must be saved after login
 * before the calls run. Bind-time rules for SSIDs and QR codes come from BindDeviceUtils and
 * QRCodeManager, and the converters flatten models into string-keyed maps for the app.
 */
package com.branoro.msmartsdk.common.utils;

import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Bundle;

import com.branoro.ai.appliances.models.QRCodeManager;
import com.branoro.ai.appliances.utilitys.BindDeviceUtils;
import com.branoro.msmartsdk.common.content.DeviceTypeName;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.http.models.AddServiceInfoResult;
import com.branoro.msmartsdk.common.net.http.models.AppInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.AppUpdateCheckResult;
import com.branoro.msmartsdk.common.net.http.models.CheckElectronicBookByTypeResult;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoByPushId;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoDetailResult;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoListResult;
import com.branoro.msmartsdk.common.net.http.models.ServiceItemGetResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdLoginResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.openapi.MSmartErrorListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;

import java.security.MessageDigest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SDK's static helpers: listener calls, byte and hex conversions (little-endian, as on the
 * wire), hashing and the AES coding of cloud data, SSID/QR code rules and the maps handed to the
 * app.
 */
public class Util {

    // ---- listeners ----

    public static void callOnFailure(MSmartErrorListener listener, int errorCode) {
        // The code alone is wrapped in an MSmartError, so the message comes from however
        // MSmartError maps that code.
        callOnFailure(listener, new MSmartError(errorCode));
    }

    public static void callOnFailure(MSmartErrorListener listener, MSmartError error) {
        if (listener != null) {
            // The listener receives code and message as separate values, not the error object.
            listener.onError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public static void callOnFailure(RequestCallback<?> callback, int errorCode) {
        callOnFailure(callback, new MSmartError(errorCode));
    }

    public static void callOnFailure(RequestCallback<?> callback, MSmartError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * The callback is a raw type so any Object can be passed to onComplete; the caller must match
     * the callback's declared type, or a ClassCastException surfaces inside the callback.
     */
    @SuppressWarnings("unchecked")
    public static void callOnSuccess(RequestCallback callback, Object data) {
        if (callback != null) {
            callback.onComplete(data);
        }
    }

    public static void callOnFailureTransportData(MSmartTransportDataListener listener, Map<String, Object> map) {
        if (listener != null) {
            listener.onFailure(map);
        }
    }

    /**
     * Builds the payload for callOnFailureTransportData. The message id is boxed as a Short, so
     * readers must cast to Short rather than Integer.
     */
    public static Map<String, Object> getErrorMap(String deviceId, short messageId, MSmartError error) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Code.BUNDLE_KEY_MESSAGE_ID, messageId);
        map.put(Code.BUNDLE_KEY_DEVICE_ID, deviceId);
        map.put(Code.BUNDLE_KEY_ERROR_CODE, error.getErrorCode());
        map.put(Code.BUNDLE_KEY_ERROR_MSG, error.getErrorMsg());
        return map;
    }

    public static void notNull(Object object, String name) {
        if (object == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    // ---- bytes ----

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        // Every two characters make one byte, and an odd last character is dropped: "0a1" gives
        // {0x0a}. A non-hex pair throws NumberFormatException. "ff" parses to 255 and is cast to
        // byte -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /** Two hex digits as one byte, as in a device type "0xAC" or "ac". */
    public static byte hexStringToByte(String hex) {
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        // Only the low 8 bits survive the cast: "AC" parses to 172 and becomes (byte) -84, i.e.
        // 0xAC.
        return (byte) Integer.parseInt(hex, 16);
    }

    public static String bytesToHexString(byte[] b) {
        if (b == null || b.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            // The & 0xFF keeps negative bytes at two digits: byte -1 prints "ff", not "ffffffff".
            sb.append(String.format("%02x", value & 0xFF));
        }
        return sb.toString();
    }

    public static String bytesToSpaceHexString(byte[] b) {
        if (b == null || b.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            // Each byte is followed by a space, including the last one, so "5a 5a " ends with a
            // space.
            sb.append(String.format("%02x ", value & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] longToBytes(long number) {
        byte[] b = new byte[8];
        // Little-endian and trimmed: the loop stops as soon as the remaining value is zero, so 258
        // gives {0x02, 0x01} and 0 gives an empty array. The unsigned shift makes a negative long
        // use all 8 bytes.
        for (int i = 0; i < b.length; i++) {
            if (number == 0) {
                byte[] nb = new byte[i];
                System.arraycopy(b, 0, nb, 0, i);
                return nb;
            }
            b[i] = (byte) (number & 0xff);
            number = number >>> 8;
        }
        return b;
    }

    public static long bytesToLong(byte[] b) {
        long ret = 0;
        for (int i = 0; b != null && i < b.length && i < 8; i++) {
            // The inverse of longToBytes: byte i adds value << 8i, so {0x02, 0x01} gives 258. Only
            // the first 8 bytes count, and null gives 0.
            ret |= ((long) (b[i] & 0xFF)) << (i * 8);
        }
        return ret;
    }

    public static byte[] intToBytes(int number) {
        byte[] b = new byte[4];
        // Always four bytes, low first: 258 gives {0x02, 0x01, 0x00, 0x00}.
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (number & 0xff);
            number = number >> 8;
        }
        return b;
    }

    public static int bytesToInt(byte[] b) {
        int ret = 0;
        for (int i = 0; b != null && i < b.length && i < 4; i++) {
            // Masking before the shift stops a byte such as 0xFF from sign-extending over the
            // higher bytes already set.
            ret |= (b[i] & 0xFF) << (i * 8);
        }
        return ret;
    }

    public static byte[] shortToByte(short number) {
        // Low byte first, as the frame header expects: 0x20 gives {0x20, 0x00}.
        return new byte[]{(byte) (number & 0xff), (byte) ((number >> 8) & 0xff)};
    }

    public static short byteToShort(byte[] b) {
        // Needs at least two bytes; extra bytes are ignored.
        return (short) ((b[0] & 0xff) | ((b[1] & 0xff) << 8));
    }

    public static short intToShort(int value) {
        // Keeps the low 16 bits: 70000 (0x11170) becomes 4464 (0x1170).
        return (short) value;
    }

    /** Decimal device id to the hex of its little-endian bytes: "258" gives "0201". */
    public static String decToHexString(String strSrc) {
        return bytesToHexString(longToBytes(Long.parseLong(strSrc)));
    }

    public static String hexToDecString(String strSrc) {
        // Reads the hex bytes little-endian: "0201" gives {0x02, 0x01} and then "258", the inverse
        // of decToHexString.
        return String.valueOf(bytesToLong(hexStringToBytes(strSrc)));
    }

    /** A hex number as the cloud writes codes ("0xAC"): most significant digit first. */
    public static long hexStringToLong(String hex) {
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        // Big-endian, unlike hexToDecString: "0xAC" gives 172, and "0201" here gives 513.
        return Long.parseLong(hex, 16);
    }

    /** Hex text of a pushed frame (it may hold spaces) to bytes. */
    public static byte[] hexPushStringToBytes(String hex) {
        // "5a 5a 01" becomes "5a5a01" before pairs are read.
        return hexStringToBytes(hex.replace(" ", ""));
    }

    /** Bytes as comma separated signed decimals, the form the cloud carries frames in. */
    public static String bytesToDecString(byte[] bytes) {
        return bytesToDecString(bytes, false);
    }

    /** With unsigned, bytes print as 0..255 instead of -128..127. */
    public static String bytesToDecString(byte[] bytes, boolean unsigned) {
        StringBuilder sb = new StringBuilder();
        // The array must not be null. Signed output turns 0xAC into -84, while unsigned gives 172.
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(unsigned ? bytes[i] & 0xFF : bytes[i]);
        }
        return sb.toString();
    }

    public static byte[] decStringToBytes(String strDec) {
        if (strDec == null) {
            return null;
        }
        // "-84,90" gives {0xAC, 0x5A}. Numbers outside the byte range wrap through the cast (300
        // becomes 44). One unparsable part, including the single empty part of an empty string,
        // makes the whole result null.
        String[] parts = strDec.split(",");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                bytes[i] = (byte) Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                LogUtils.i("decStringToBytes", e.getMessage());
                return null;
            }
        }
        return bytes;
    }

    public static byte[] combine(byte[] first, byte[] second) {
        // When one side is null, the other array itself is returned rather than a new buffer, so
        // changes to the result reach that argument.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        byte[] buffer = new byte[first.length + second.length];
        System.arraycopy(first, 0, buffer, 0, first.length);
        System.arraycopy(second, 0, buffer, first.length, second.length);
        return buffer;
    }

    // ---- hashing and cloud data coding ----

    /** SHA-256 of the text, lower-case hex. */
    public static String encodeSHA256(String text) {
        try {
            // The text is hashed as UTF-8. Any exception yields "" rather than null.
            return bytesToHexString(MessageDigest.getInstance("SHA-256").digest(text.getBytes("utf-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** SHA-256 taken twice: the password form of a login without a login id. */
    public static String encodeSHA256Ex(String password) {
        // The second pass hashes the hex text of the first hash, not its raw bytes.
        return encodeSHA256(encodeSHA256(password));
    }

    /** The login id (from user/login/id/get) salted into the SHA-256 of the password. */
    public static String encodePasswordAfterSHA256(String password) {
        // Reads the login id stored after user/login/id/get. If none was stored it defaults to "",
        // and the hash becomes SHA-256(SHA-256(password) + app key).
        Context context = MSmartSDK.getInstance().getAppContext();
        String loginId = (String) SharedPreferencesUtils.getParam(context, Const.SP_KEY_LOGIN_ID, "");
        return encodeSHA256(loginId + encodeSHA256(password) + MSmartSDK.getInstance().getAppKey());
    }

    /** AES-128 with the data key the login handed out. */
    public static String encodeAES128(String text) {
        return AES128Coder.encode(text, getDataKey());
    }

    public static String decodeAES128(String text) {
        return AES128Coder.decode(text, getDataKey());
    }

    /** A password as the password change sends it: AES-128 with the data key. */
    public static String encodeAES128Ex(String password) {
        return encodeAES128(password);
    }

    private static String getDataKey() {
        Context context = MSmartSDK.getInstance().getAppContext();
        String dataKey = (String) SharedPreferencesUtils.getParam(context, Const.SP_KEY_DATA_KEY, "");
        // AES-128 takes a 16-byte key, so a longer stored key is cut to its first 16 characters; a
        // shorter one is passed unchanged.
        return dataKey.length() > 16 ? dataKey.substring(0, 16) : dataKey;
    }

    // ---- appliances ----

    /** The access point name of an appliance: "midea_" + type (2 hex digits) + "_" + the last 4 characters of its serial number. */
    public static String getSSIDFromSN(String sn, byte type) {
        // Type 0xAC with a serial ending in "A1B2" gives the fixed prefix followed by "ac_A1B2"; a
        // serial shorter than 4 characters gives null.
        if (sn == null || sn.length() < 4) {
            return null;
        }
        return "midea_" + String.format("%02x", type & 0xFF) + "_" + sn.substring(sn.length() - 4);
    }

    // ---- maps handed to the app ----

    public static Map<String, Object> convertDataFamilyToMap(DataFamily family) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("familyId", family.getFamilyId());
        map.put("familyNumber", family.getFamilyNumber());
        map.put("familyName", family.getFamilyName());
        map.put("familyDescription", family.getFamilyDesc());
        map.put("familyAddress", family.getFamilyAddress());
        map.put("familyCoordinate", family.getFamilyCoordinate());
        map.put("isDefault", family.isDefaultFamily());
        return map;
    }

    public static Map<String, Object> convertThirdLoginToMap(String accessToken, String openId, ThirdLoginResult result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accessToken", accessToken);
        map.put("openId", openId);
        map.put("userId", result.getUserId());
        map.put("loginAccount", result.getEmail());
        map.put("nickName", result.getNickName());
        return map;
    }

    public static Map<String, Object> convertUserInfoGetResultToMap(UserInfoGetResult user) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", user.getId());
        map.put("userNickName", user.getNickName());
        map.put("userEmail", user.getEmail());
        map.put("userPhone", user.getMobile());
        map.put("sex", user.getSex());
        map.put("birthday", user.getBirthday());
        map.put("address", user.getAddress());
        map.put("headPhoto", user.getHeadPhoto());
        return map;
    }

    public static Map<String, Object> convertAppInfoToMap(AppInfoGetResult app) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appType", app.getAppType());
        map.put("versionCode", app.getVersionCode());
        map.put("versionName", app.getVersionName());
        map.put("url", app.getUrl());
        map.put("packageSize", app.getPackageSize());
        map.put("des", app.getDes());
        map.put("configPurge", app.getConfigPurge());
        map.put("imposed", app.getImposed());
        map.put("uploadTime", app.getUploadTime());
        map.put("appModel", app.getAppModel());
        map.put("appEnterprise", app.getAppEnterprise());
        return map;
    }

    public static Map<String, Object> convertAppUpdateInfoToMap(AppUpdateCheckResult.Container app) {
        return convertAppInfoToMap(app);
    }

    /** "0x" and the two upper-case hex digits of an appliance type. */
    public static String convertDeviceTypeToString(byte type) {
        return String.format("0x%02X", type & 0xFF);
    }

    public static Map<String, Object> convertDataDeviceToMap(DataDevice device, boolean isAdded) {
        // The builder fixes the key names of the shared device fields. familyId is added after
        // build because it is not one of the builder's fields.
        Map<String, Object> map = new ConvertDataDeviceToMap()
                .put(ConvertDataDeviceToMap.DataDeviceFiled.DEVICE_ID, device.getDecDeviceId())
                .put(ConvertDataDeviceToMap.DataDeviceFiled.DEVICE_NAME, device.getName())
                .put(ConvertDataDeviceToMap.DataDeviceFiled.DEVICE_TYPE, convertDeviceTypeToString(device.getType()))
                .put(ConvertDataDeviceToMap.DataDeviceFiled.DEVICE_SUB_TYPE, device.getSubType())
                .put(ConvertDataDeviceToMap.DataDeviceFiled.SSID, device.getSSID())
                .put(ConvertDataDeviceToMap.DataDeviceFiled.IS_ADDED, isAdded)
                .put(ConvertDataDeviceToMap.DataDeviceFiled.IS_ACTIVATED, device.isActivated())
                .put(ConvertDataDeviceToMap.DataDeviceFiled.IS_ONLINE, device.isOnline())
                .put(ConvertDataDeviceToMap.DataDeviceFiled.SN, device.getSN())
                .put(ConvertDataDeviceToMap.DataDeviceFiled.PUSH_MESSAGE, device.getPushMessage())
                .build();
        map.put("familyId", device.getFamilyId());
        return map;
    }

    /** True when the host answers within a second, trying count times. */
    public static boolean ping(String host, int count) {
        // Each try waits up to 1000 ms, so count tries can take up to count seconds. A count of
        // zero or less returns false at once, and an IOException is logged before the next try.
        for (int i = 0; i < count; i++) {
            try {
                if (java.net.InetAddress.getByName(host).isReachable(1000)) {
                    return true;
                }
            } catch (java.io.IOException e) {
                LogUtils.e("ping", host + ": " + e);
            }
        }
        return false;
    }

    /** The frame of a message (on the LAN with its body encrypted). */
    public static byte[] parcel(DataMessageAppliances message, boolean isLan) {
        // A new MessageManager is made per call, so no state carries over between frames here.
        return new MessageManager().toBytes(message, isLan);
    }

    /** The message of a received frame, its body decrypted and read into its type. */
    public static DataMessageAppliances parse(byte[] frame) {
        return new MessageManager().fromBytes(frame);
    }

    // ---- Wi-Fi, SSIDs and QR codes (the rules of the app's BindDeviceUtils) ----

    public static boolean isMideaDevice(String ssid) {
        return BindDeviceUtils.isMideaDevice(ssid);
    }

    /** The type byte in an appliance SSID (midea_ac_xxxx), 0xFF when there is none. */
    public static byte getDeviceTypeFromSSID(String ssid) {
        return BindDeviceUtils.getDeviceTypeFromSSID(ssid);
    }

    /** The temporary hex id of an appliance before the cloud gave it one ("000000000000" without SSID and SN). */
    public static String getDeviceId(String ssid, String sn) {
        return BindDeviceUtils.getDeviceId(ssid, sn);
    }

    public static String getSSIDFromWifiInfo(WifiInfo wifiInfo) {
        return BindDeviceUtils.getSSIDFromWifiInfo(wifiInfo);
    }

    public static ScanResult getMaxLevel(List<ScanResult> scanResults) {
        return BindDeviceUtils.getMaxLevel(scanResults);
    }

    public static String covertScanResultToString(ScanResult scanResult) {
        return BindDeviceUtils.covertScanResultToString(scanResult);
    }

    public static String getSSIDFromQRCode(String qrCode) {
        return BindDeviceUtils.getSSIDFromQRCode(qrCode);
    }

    public static String getSNFromQRCode(String qrCode) {
        return BindDeviceUtils.getSNFromQRCode(qrCode);
    }

    public static String getQRCodeWithoutMode(String qrCode) {
        return new QRCodeManager().getQRCodeWithoutMode(qrCode);
    }

    /** A code for configuring without the appliance's access point (MSC) ends with "&mode=1". */
    public static boolean isQRCodeMSC(String qrCode) {
        return BindDeviceUtils.isMSCDeviceFromQRCode(qrCode);
    }

    public static boolean isQRCodeValid(String qrCode) {
        return new QRCodeManager().checkValid(qrCode);
    }

    /** A 2G (cellular) appliance's code carries only its serial number. */
    public static boolean is2GDeviceQRCodeValid(String qrCode) {
        // Counts as 2G only when the code has a serial number and no SSID; it relies on both
        // lookups returning a string rather than null.
        return qrCode != null && !getSNFromQRCode(qrCode).isEmpty() && getSSIDFromQRCode(qrCode).isEmpty();
    }

    /** The code of an appliance joined through JD's cloud. */
    public static boolean isJDQRCode(String qrCode) {
        return new QRCodeManager().isJDQRCode(qrCode);
    }

    /** The configuration to join a network (hidden ones are scanned for by name). */
    public static WifiConfiguration createWifiInfo(String ssid, String password, boolean hidden, WifiSecurityType type) {
        WifiConfiguration config = new WifiConfiguration();
        // Android's WifiConfiguration expects the SSID wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        config.hiddenSSID = hidden;
        switch (type) {
            case WEP:
                // A hex WEP key is stored bare, while a text key must be quoted; slot 0 is both
                // stored and used for sending.
                config.wepKeys[0] = BindDeviceUtils.isHexWepKey(password) ? password : "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WPA:
                // A WPA passphrase is quoted; unquoted it would be read as a hex key.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                // Any other type joins as an open network, and the password is ignored.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    // ---- plugin data ----

    /** "k=v&k=v" of a JSON object's fields. */
    public static String jsonObjectToAppendString(JSONObject json) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // "&" goes before every pair but the first. Values are written with their string form
            // and are not URL-encoded, so a value holding "&" or "=" will not parse back.
            sb.append(sb.length() == 0 ? "" : "&").append(key).append('=').append(json.opt(key));
        }
        return sb.toString();
    }

    /** The JSON object of "k=v&k=v". */
    public static JSONObject appendStringToJsonObject(String text) {
        JSONObject json = new JSONObject();
        if (text == null) {
            return json;
        }
        for (String pair : text.split("&")) {
            // eq > 0 skips pairs with no "=" or an empty key. The value keeps any later "=":
            // "a=1&b=x=y" gives {a:"1", b:"x=y"}. Values stay strings, and a repeated key keeps
            // its last value.
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    json.put(pair.substring(0, eq), pair.substring(eq + 1));
                } catch (JSONException e) {
                    LogUtils.e("appendStringToJsonObject", e.toString());
                }
            }
        }
        return json;
    }

    // ---- maps of scans and appliances being added ----

    public static Map<String, Object> convertScanResultToMap(ScanResult scanResult) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("SSID", scanResult.SSID);
        map.put("BSSID", scanResult.BSSID);
        map.put("capabilities", scanResult.capabilities);
        map.put("level", scanResult.level);
        map.put("frequency", scanResult.frequency);
        return map;
    }

    /** The access point the phone joined: its SSID and capabilities. */
    public static Map<String, Object> convertScanResultBundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The bundle uses lower-case keys, while the map exposes "SSID" like
        // convertScanResultToMap.
        map.put("SSID", bundle.getString("ssid"));
        map.put("capabilities", bundle.getString("capabilities"));
        return map;
    }

    /** An appliance found or configured: the appliance map plus its LAN address and identification (6105 on the appliance, 6106 by the SDK). */
    public static Map<String, Object> convertScanDeviceResultToMap(DataDevice device, boolean isAdded) {
        Map<String, Object> map = convertDataDeviceToMap(device, isAdded);
        map.put("ip", device.getIP());
        map.put("port", device.getPort());
        map.put("protocolVersion", device.getProtocolVersion());
        // Identification fields appear only when the timeout is positive: type 2 maps to 6106, and
        // any other type to 6105.
        if (device.getIdentificationTimeOut() > 0) {
            map.put("identificationType", device.getIdentificationType() == 2 ? 6106 : 6105);
            map.put("timeout", device.getIdentificationTimeOut());
        }
        return map;
    }

    /** As an appliance found or configured, with identification type -1 and timeout 0 when it needs none. */
    public static Map<String, Object> convertScanDeviceInWifiResultToMap(DataDevice device, boolean isAdded) {
        Map<String, Object> map = convertScanDeviceResultToMap(device, isAdded);
        // "timeout" is set only by the identification branch above, so its absence marks an
        // appliance that needs no identification.
        if (!map.containsKey("timeout")) {
            map.put("identificationType", -1);
            map.put("timeout", 0);
        }
        return map;
    }

    public static Map<String, Object> convertGetSubTypeResultToMap(DataDevice device, boolean isAdded) {
        return convertScanDeviceResultToMap(device, isAdded);
    }

    public static Map<String, Object> convertDeviceTypeNameToMap(DeviceTypeName name) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("deviceType", convertDeviceTypeToString(name.getDeviceType()));
        map.put("deviceNameZh", name.getNameZh());
        map.put("deviceNameEn", name.getNameEn());
        return map;
    }

    /** An appliance's binding as the cloud knows it: the appliance map plus its home and user. */
    public static Map<String, Object> convertDeviceBindInfoToMap(ApplianceInfoGetResult info) {
        // isAdded comes from the cloud's binding state. The puts below overwrite isActivated and
        // familyId from the device map with the cloud's values.
        Map<String, Object> map = convertDataDeviceToMap(info.getDevice(), !info.isNotBind());
        map.put("isActivated", info.isActivated());
        map.put("familyId", info.getHomeId());
        map.put("familyNumber", info.getHomeNumber());
        map.put("familyName", info.getHomeName());
        map.put("userAccount", info.getUserAccount());
        map.put("userName", info.getUserName());
        return map;
    }

    // ---- maps of the service replies: one entry per field of the reply ----

    /** The fields of a reply as a map (nested objects and lists as maps and lists); an empty map for null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> beanToMap(Object bean) {
        if (bean == null) {
            return new HashMap<String, Object>();
        }
        Gson gson = new Gson();
        // A Gson round trip through JSON: numbers come back as Double, nested objects as maps,
        // lists as lists, and null fields are left out of the map.
        return gson.fromJson(gson.toJson(bean), HashMap.class);
    }

    public static Map<String, Object> convertAddServiceInfoToMap(AddServiceInfoResult result) {
        return beanToMap(result);
    }

    public static Map<String, Object> convertServiceInfoDetailToMap(GetServiceInfoDetailResult result) {
        return beanToMap(result);
    }

    public static Map<String, Object> convertServiceInfoListToMap(GetServiceInfoListResult result) {
        return beanToMap(result);
    }

    public static Map<String, Object> convertServiceInfoByPushIdToMap(GetServiceInfoByPushId result) {
        return beanToMap(result);
    }

    public static Map<String, Object> convertServiceItemToMap(ServiceItemGetResult.Container item) {
        return beanToMap(item);
    }

    public static Map<String, Object> convertCheckBookByTypeToMap(CheckElectronicBookByTypeResult.Container book) {
        return beanToMap(book);
    }

    /**
     * Takes the same container type as convertCheckBookByTypeToMap, so both give identical maps.
     */
    public static Map<String, Object> convertDeviceTypePullRefreshListToMap(CheckElectronicBookByTypeResult.Container type) {
        return beanToMap(type);
    }
}
