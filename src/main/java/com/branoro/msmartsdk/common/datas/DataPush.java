package com.branoro.msmartsdk.common.datas;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A message the cloud pushes: "path;userId;jsonBody;deadline". The path gives the push code the
 * SDK routes on, the body the fields handed on (getResponse).
 */
public class DataPush implements Serializable {

    private static final Map<String, Integer> CODES = new HashMap<String, Integer>();

    static {
        CODES.put("user/login", 6000);
        CODES.put("appliance/status/report", 6001);
        CODES.put("appliance/online/status/on", 6002);
        CODES.put("appliance/online/status/off", 6003);
        CODES.put("appliance/active", 6004);
        CODES.put("pro2base/msg/push", 6005);
        CODES.put("homegroup/delete", 6006);
        CODES.put("homegroup/member/delete", 6007);
        CODES.put("homegroup/member/join/send", 6008);
        CODES.put("homegroup/member/join/response", 6009);
        CODES.put("homegroup/member/add/send", 6010);
        CODES.put("homegroup/member/add/response", 6011);
        CODES.put("homegroup/member/quit", 6012);
        CODES.put("appliance/add", 6016);
        CODES.put("appliance/delete", 6017);
    }

    public String mId;
    public String mUserId;
    public String mDeadline;
    private int pushCode;
    private final Map<String, Object> response = new HashMap<String, Object>();

    /** The push, or null when the text has fewer than four fields or an unknown path. */
    public static DataPush parse(String content) {
        String[] fields = content.split(";", 4);
        if (fields.length < 4) {
            return null;
        }
        String path = fields[0];
        Integer code = CODES.get(path);
        if (code == null && path.startsWith("pro2base/msg/push")) {
            code = 6005;
        }
        if (code == null) {
            return null;
        }
        DataPush push;
        if (code == 6001) {
            push = new DataPushApplianceStatusReport();
        } else if (code == 6004) {
            push = new DataPushApplianceActive();
        } else if (code == 6000) {
            push = new DataPushUserLogin();
        } else {
            push = new DataPush();
        }
        push.pushCode = code;
        push.mId = path;
        push.mUserId = fields[1];
        push.response.put("pushMessage", content); // the whole push, which the app keeps as the message (a body field of that name wins)
        String body = fields[2];
        int end = content.lastIndexOf(';');
        if (end > path.length() + fields[1].length() + 1) {
            body = content.substring(path.length() + fields[1].length() + 2, end);
            push.mDeadline = content.substring(end + 1);
        }
        try {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                push.response.put(key, json.get(key));
            }
        } catch (JSONException e) {
            return null;
        }
        push.parseBody();
        return push;
    }

    /** Lets a subtype read its own fields from the body. */
    protected void parseBody() {
    }

    public int getPushCode() {
        return pushCode;
    }

    public Map<String, Object> getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "DataPush<id:" + mId + ", userId:" + mUserId + ", code:" + pushCode + ", body:" + response + ">";
    }
}
