/*
 * Stand-in for the request-signing library of the binding SDK's partner cloud (served by no
 * registry), written from its callers with the JDK's crypto. requestSign = lower-case hex SHA-256
 * of the request path, the parameters sorted by name as k=v joined by '&', and the app key;
 * encrypt/decrypt = AES-128/ECB/PKCS5 under the first 16 bytes of SHA-256(key), as lower-case hex.
 */
package com.huawei.ihap.common.encryption;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    public static String requestSign(String host, String uri, Map<String, String> params, String appKey)
            throws SecurityException {
        if (appKey == null) {
            throw new SecurityException("no app key");
        }
        StringBuilder sb = new StringBuilder(uri == null ? "" : uri);
        String separator = "";
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(separator).append(e.getKey()).append('=').append(e.getValue());
            separator = "&";
        }
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(sb.append(appKey).toString().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new SecurityException(e.toString());
        }
    }

    public static String encrypt(String data, String key) throws Exception {
        return hex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
    }

    public static String decrypt(String data, String key) throws Exception {
        byte[] in = new byte[data.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
