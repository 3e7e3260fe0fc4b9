package com.branoro.msmartssk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.regex.Pattern;

/**
 * Hex, pattern and small object-store helpers shared by the msmartssk classes.
 */
public class Util {

    /**
     * Bytes as two lower-case hex digits each, joined by sep; null or empty gives "".
     */
    public static String bytesToHexString(byte[] data, String sep) {
        StringBuilder builder = new StringBuilder();
        if (data == null) {
            return "";
        }
        for (int i = 0; i < data.length; i++) {
            if (i > 0 && sep != null) {
                builder.append(sep);
            }
            builder.append(String.format("%02x", data[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * One hex byte such as "AC" or "0xac".
     */
    public static byte hexStringToByte(String hex) {
        String value = hex.trim();
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }
        return (byte) Integer.parseInt(value, 16);
    }

    /**
     * Pairs of hex digits to bytes, "aa0b" gives {0xAA, 0x0B}; null or empty gives null.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * The whole string must match the regular expression.
     */
    public static boolean match(String regex, String str) {
        return str != null && Pattern.matches(regex, str);
    }

    /**
     * Keeps a serializable object in the preferences file under key.
     */
    public static void saveObject(Context context, String fileName, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object saved under key, or null when there is none.
     */
    public static Object readObject(Context context, String fileName, String key) {
        String value = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
