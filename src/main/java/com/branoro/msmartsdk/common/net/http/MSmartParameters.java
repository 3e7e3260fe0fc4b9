/*
 * Collects a command's form fields as strings in a TreeMap, so they are always sorted by key. The
 * put overloads turn numbers and objects into text with String.valueOf. getParams returns a copy
 * with a fresh sign, leaving the stored fields unchanged.
 */
package com.branoro.msmartsdk.common.net.http;

import com.branoro.msmartsdk.common.utils.Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * The form fields of one cloud command. getParams adds "sign": the SHA-256 of the command path,
 * the fields sorted by name as "k=v&amp;k=v", and the app key.
 */
public class MSmartParameters {

    private final String command;
    private final String appKey;
    /**
     * The sort makes the sign independent of put order; putting an existing key replaces its
     * value.
     */
    private final Map<String, String> params = new TreeMap<String, String>();

    public MSmartParameters(String command, String appKey) {
        this.command = command;
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    /**
     * An Object that is null is stored as the text "null".
     */
    public void put(String key, Object value) {
        params.put(key, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        Map<String, String> signed = new TreeMap<String, String>(params);
        // Removing a caller-set "sign" first keeps it out of the signed text and replaces it with
        // the computed value.
        signed.remove("sign");
        signed.put("sign", sign(command, signed, appKey));
        return signed;
    }

    public static String sign(String command, Map<String, String> fields, String appKey) {
        StringBuilder sb = new StringBuilder(command);
        boolean first = true;
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(fields).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            // For command "/v1/x" and fields {b=2, a=1}, the text before the app key is
            // "/v1/xa=1&b=2".
            sb.append(first ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            first = false;
        }
        return Util.encodeSHA256(sb.append(appKey).toString());
    }
}
