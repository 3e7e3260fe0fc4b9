/*
 * Maps integer status codes to fixed message strings in a table filled once when the class loads.
 * getCodeMessage looks a code up and falls back to a generated text for any code not in the table,
 * and MSmartError's one-argument constructor takes its message from it. The Bundle keys are plain
 * string constants, so a callback writer and reader match only if both use these names.
 */
package com.branoro.msmartsdk.common.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Error and status codes of the SDK with their messages, and the Bundle keys the SDK's internal
 * callbacks use. Server error codes that are not listed here keep the message the server sent.
 */
public class Code {

    /**
     * Senders and readers of callback Bundles must use the same constant; a literal string spelled
     * differently would read as missing.
     */
    public static final String BUNDLE_KEY_DATA = "data";
    public static final String BUNDLE_KEY_DEVICE_ID = "deviceId";
    public static final String BUNDLE_KEY_ERROR = "error";
    public static final String BUNDLE_KEY_ERROR_CODE = "errorCode";
    public static final String BUNDLE_KEY_ERROR_MSG = "errorMsg";
    public static final String BUNDLE_KEY_MESSAGE_ID = "messageId";

    /**
     * Only the static block below writes the map, and the JVM finishes that block before any
     * caller can reach getCodeMessage, so later calls only read it.
     */
    private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    static {
        // Each code is put once; a second put with the same code would silently replace the
        // earlier message.
        MESSAGES.put(0, "success");
        // Codes missing from the list, such as 1007, are not errors here: they get the fallback
        // text from getCodeMessage.
        MESSAGES.put(1002, "params invalid");
        MESSAGES.put(1003, "network unavailable");
        MESSAGES.put(1004, "network error");
        MESSAGES.put(1005, "request timeout");
        MESSAGES.put(1006, "server response timeout");
        MESSAGES.put(1009, "parse http response failed");
        MESSAGES.put(1011, "parse data failed");
        MESSAGES.put(3103, "push message is invalid");
        MESSAGES.put(3104, "push message is not for the current user");
        MESSAGES.put(3302, "family not exist");
        MESSAGES.put(4001, "ssid is invalid");
        MESSAGES.put(4002, "QR code is invalid");
        MESSAGES.put(4031, "send data to device failed");
        MESSAGES.put(4032, "wait device response timeout");
        MESSAGES.put(4033, "get device base information failed");
        MESSAGES.put(4034, "write device id failed");
        MESSAGES.put(4035, "write wifi configure failed");
        MESSAGES.put(4036, "device refused the wifi configure");
        MESSAGES.put(4037, "switch device from ap to sta failed");
        MESSAGES.put(4038, "start configure params invalid");
        MESSAGES.put(4039, "find device in router timeout");
        MESSAGES.put(4040, "request cancelled");
        MESSAGES.put(4041, "connect ap failed");
        MESSAGES.put(4042, "ap not found");
        MESSAGES.put(4043, "connect ap timeout");
        MESSAGES.put(4046, "scan wifi failed");
        MESSAGES.put(4047, "connect ap retry failed");
        MESSAGES.put(4048, "wifi is connecting");
        MESSAGES.put(4049, "enable wifi failed");
        MESSAGES.put(4050, "password does not conform to the format");
        MESSAGES.put(4051, "send data params invalid");
        MESSAGES.put(4053, "no current family");
        MESSAGES.put(4056, "device is offline");
        MESSAGES.put(4058, "parse push message failed");
        MESSAGES.put(4060, "delete device params invalid");
        MESSAGES.put(4063, "device not found");
        MESSAGES.put(4065, "sdk does not support wan");
        MESSAGES.put(4066, "sdk does not support lan and wan");
        MESSAGES.put(4067, "device not found by device id");
        MESSAGES.put(4068, "start send msc failed");
        MESSAGES.put(4069, "get udp response timeout");
        MESSAGES.put(4070, "device needs identification");
        MESSAGES.put(4071, "device identification timeout");
        MESSAGES.put(4072, "identify params invalid");
        MESSAGES.put(4073, "get device subtype params invalid");
        MESSAGES.put(4078, "create channel failed");
        MESSAGES.put(4079, "create channel timeout");
        MESSAGES.put(4080, "create channel timeout, retry");
        MESSAGES.put(4081, "remove device channel failed");
        MESSAGES.put(4083, "device type name not found");
        MESSAGES.put(4084, "decrypt device response failed");
        MESSAGES.put(7018, "member removed from family");
        MESSAGES.put(7022, "user has no family");
    }

    /**
     * Never returns null: getCodeMessage(4040) gives "request cancelled", while
     * getCodeMessage(1007) gives "unknown error: 1007".
     */
    public static String getCodeMessage(int code) {
        String message = MESSAGES.get(code);
        // No stored message is null, so a null from get only means the code is absent.
        return message != null ? message : "unknown error: " + code;
    }
}
