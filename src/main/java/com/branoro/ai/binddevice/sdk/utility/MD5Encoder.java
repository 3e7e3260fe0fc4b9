/*
 * Computes MD5 through MessageDigest: the byte overload returns the raw digest, and the String
 * overload hashes its UTF-8 bytes and hex-encodes them with Utils; each returns null when any
 * exception is thrown.
 */
package com.branoro.ai.binddevice.sdk.utility;

import java.security.MessageDigest;

/**
 * MD5 digests: as 16 bytes, or as 32 upper-case hex characters.
 */
public class MD5Encoder {

    public static byte[] encode32(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encode32(String str) {
        try {
            return Utils.bytesToUcHexString(encode32(str.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
