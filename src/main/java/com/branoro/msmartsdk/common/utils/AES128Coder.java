package com.branoro.msmartsdk.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES-128/ECB/PKCS5 with a raw key; the String forms use hex for the cipher text. */
public class AES128Coder {

    public static String encode(String str, String key) {
        try {
            return Util.bytesToHexString(encode(str.getBytes("utf-8"), key.getBytes())).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(String str, String key) {
        try {
            return new String(decode(Util.hexStringToBytes(str), key.getBytes()), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encode(byte[] data, byte[] password) {
        return crypt(Cipher.ENCRYPT_MODE, data, password);
    }

    public static byte[] decode(byte[] data, byte[] password) {
        return crypt(Cipher.DECRYPT_MODE, data, password);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(password, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
