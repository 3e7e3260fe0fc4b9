/*
 * Hashes the string's bytes, taken in the platform default charset, with SHA-256 and renders each
 * of the 32 digest bytes as two hex digits, giving 64 characters.
 */
package com.branoro.ai.binddevice.sdk.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256 {
    /*返回字符串的sha256摘要(小写十六进制)*/
    public static String encode(String s) {
        String digest = "";
        StringBuilder sb = new StringBuilder();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("SHA-256");
            md5.update(s.getBytes());
            byte[] arrays = md5.digest();
            for (byte unit : arrays) {
                // %02X pads each byte to two uppercase digits, which are then lowercased, so 0x0A
                // becomes "0a".
                sb.append((String.format("%02X", unit)).toLowerCase());
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest = sb.toString();
        return digest;
    }
}
