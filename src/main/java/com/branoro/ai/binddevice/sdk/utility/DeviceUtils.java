/*
 * Recognises two SSID naming patterns. For the stricter one, it reads a device type from the two
 * hex characters at indexes 6 and 7.
 */
package com.branoro.ai.binddevice.sdk.utility;

public class DeviceUtils {
    public static final byte INVALID_TYPE = -1;

    public static byte getDeviceType(String ssid) {
        byte result = -1;
        // Only the 13-character pattern carries a type; the hyphen-prefixed pattern and anything
        // else return -1, the value of INVALID_TYPE.
        if (isMideaSSID(ssid)) {
            if (ssid != null && ssid.length() > 7) {
                // E.g. characters "AC" decode to (byte)0xAC, which is -84.
                result = Utils.hexStringToBytes(ssid.substring(6, 8))[0];
            }
        } else if (isMiSSID(ssid)) {

        }

        return result;
    }

    /**
     * The charAt(5) test is already implied by the prefix. The constraints that remain are a total
     * length of 13, an underscore at index 8, and hex digits of either case at 6 and 7.
     */
    public static boolean isMideaSSID(String ssid) {
        //SSID匹配规则
        //长度为13，以midea_开头，下标5和8的字符为分隔符，下标6和7的字符为16进制的数字或字母
        if (ssid != null && ssid.length() == 13 && ssid.startsWith("midea_")
                && ssid.charAt(5) == '_' && ssid.charAt(8) == '_'
                && (ssid.charAt(6) >= '0' && ssid.charAt(6) <= '9'
                || ssid.charAt(6) >= 'A' && ssid.charAt(6) <= 'F'
                || ssid.charAt(6) >= 'a' && ssid.charAt(6) <= 'f')
                && (ssid.charAt(7) >= '0' && ssid.charAt(7) <= '9'
                || ssid.charAt(7) >= 'A' && ssid.charAt(7) <= 'F'
                || ssid.charAt(7) >= 'a' && ssid.charAt(7) <= 'f')) {
            return true;
        }
        return false;
    }

    public static boolean isMiSSID(String ssid) {
        // Only the prefix is checked, with no length or hex rule.
        if (ssid != null && ssid.startsWith("midea-")) {
            return true;
        }
        return false;
    }


}
