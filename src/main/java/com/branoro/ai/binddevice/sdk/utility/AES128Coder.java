/*
 * Wraps AES in ECB mode with PKCS5 padding. The byte-array encode and decode do the cipher work.
 * The String overloads turn text and keys into bytes and carry ciphertext as a hex string through
 * Utils.bytesToUcHexString and Utils.hexStringToBytes. Every method catches all exceptions, prints
 * them and returns null instead of throwing.
 */
package com.branoro.ai.binddevice.sdk.utility;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密匙 128位，16字节；
 * 数据块 文本数据 128位，16字节。
 */
public class AES128Coder {

    public static final String SIGN_STR = "YOUR_SIGN_KEY";
    // 秘匙.
    public static final byte[] ENC_KEY = Utils.hexStringToBytes(MD5Encoder.encode32(SIGN_STR));


    public static String encode(String str, String key) {
        String value = null;
        try {
            // The key string's bytes go straight into SecretKeySpec, so they must come to a length
            // AES accepts (16, 24 or 32 bytes), or init fails and null comes back.
            value = Utils.bytesToUcHexString(encode(str.getBytes("utf-8"), key.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String decode(String str, String key) {
        String value = null;
        try {
            // If the inner decode fails it returns null, and new String(null) then throws; that is
            // caught here too, so the caller still just gets null.
            value = new String(decode(Utils.hexStringToBytes(str), key.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * AES加密
     *
     * @param data     需要加密的内容
     * @param password 密钥
     * @return 加密后的数据
     */
    public static byte[] encode(byte[] data, byte[] password) {
        byte[] value = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // Encryption output is padded up to the next multiple of 16 bytes; e.g. 5 input bytes
            // give 16, and exactly 16 give 32.
            value = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * AES解密
     *
     * @param data  需要解密的内容
     * @param password 密钥
     * @return 解密后的内容
     */
    public static byte[] decode(byte[] data, byte[] password) {
        byte[] value = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Padding is checked and stripped here; a wrong key or altered data usually fails that
            // check, which ends as null.
            value = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
