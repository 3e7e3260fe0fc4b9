package com.branoro.msmartsdk.common.utils;

import java.security.MessageDigest;

/** MD5 digests: raw bytes, or as an upper-case hex string. */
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
            return Util.bytesToHexString(encode32(str.getBytes("utf-8"))).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
