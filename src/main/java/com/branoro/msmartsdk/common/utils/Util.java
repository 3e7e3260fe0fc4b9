package com.branoro.msmartsdk.common.utils;

import android.content.Context;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.http.models.AppInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.AppUpdateCheckResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdLoginResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.openapi.MSmartErrorListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's static helpers: listener calls, byte and hex conversions (little-endian, as on the
 * wire), hashing and the AES coding of cloud data, SSID/QR code rules and the maps handed to the
 * app.
 */
public class Util {

    // ---- listeners ----

    public static void callOnFailure(MSmartErrorListener listener, int errorCode) {
        callOnFailure(listener, new MSmartError(errorCode));
    }

    public static void callOnFailure(MSmartErrorListener listener, MSmartError error) {
        if (listener != null) {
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
        return (byte) Integer.parseInt(hex, 16);
    }

    public static String bytesToHexString(byte[] b) {
        if (b == null || b.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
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
            sb.append(String.format("%02x ", value & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] longToBytes(long number) {
        byte[] b = new byte[8];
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
            ret |= ((long) (b[i] & 0xFF)) << (i * 8);
        }
        return ret;
    }

    public static byte[] intToBytes(int number) {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (number & 0xff);
            number = number >> 8;
        }
        return b;
    }

    public static int bytesToInt(byte[] b) {
        int ret = 0;
        for (int i = 0; b != null && i < b.length && i < 4; i++) {
            ret |= (b[i] & 0xFF) << (i * 8);
        }
        return ret;
    }

    public static byte[] shortToByte(short number) {
        return new byte[]{(byte) (number & 0xff), (byte) ((number >> 8) & 0xff)};
    }

    public static short byteToShort(byte[] b) {
        return (short) ((b[0] & 0xff) | ((b[1] & 0xff) << 8));
    }

    public static short intToShort(int value) {
        return (short) value;
    }

    /** Decimal device id to the hex of its little-endian bytes: "258" gives "0201". */
    public static String decToHexString(String strSrc) {
        return bytesToHexString(longToBytes(Long.parseLong(strSrc)));
    }

    public static String hexToDecString(String strSrc) {
        return String.valueOf(bytesToLong(hexStringToBytes(strSrc)));
    }

    /** A hex number as the cloud writes codes ("0xAC"): most significant digit first. */
    public static long hexStringToLong(String hex) {
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        return Long.parseLong(hex, 16);
    }

    /** Hex text of a pushed frame (it may hold spaces) to bytes. */
    public static byte[] hexPushStringToBytes(String hex) {
        return hexStringToBytes(hex.replace(" ", ""));
    }

    /** Bytes as comma separated signed decimals, the form the cloud carries frames in. */
    public static String bytesToDecString(byte[] bytes) {
        return bytesToDecString(bytes, false);
    }

    /** With unsigned, bytes print as 0..255 instead of -128..127. */
    public static String bytesToDecString(byte[] bytes, boolean unsigned) {
        StringBuilder sb = new StringBuilder();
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
        String[] parts = strDec.split(",");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                bytes[i] = (byte) Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                LogUtils.i("decStringToBytes", e.getMessage());
            }
        }
        return bytes;
    }

    public static byte[] combine(byte[] first, byte[] second) {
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
            return bytesToHexString(MessageDigest.getInstance("SHA-256").digest(text.getBytes("utf-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** SHA-256 taken twice: the password form of a login without a login id. */
    public static String encodeSHA256Ex(String password) {
        return encodeSHA256(encodeSHA256(password));
    }

    /** The login id (from user/login/id/get) salted into the SHA-256 of the password. */
    public static String encodePasswordAfterSHA256(String password) {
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
        return dataKey.length() > 16 ? dataKey.substring(0, 16) : dataKey;
    }

    // ---- appliances ----

    /** The access point name of an appliance: "midea_" + type (2 hex digits) + "_" + the last 4 characters of its serial number. */
    public static String getSSIDFromSN(String sn, byte type) {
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
        return new MessageManager().toBytes(message, isLan);
    }

    /** The message of a received frame, its body decrypted and read into its type. */
    public static DataMessageAppliances parse(byte[] frame) {
        return new MessageManager().fromBytes(frame);
    }
}
