package com.branoro.ai.appliances.push;

import com.branoro.ai.appliances.models.ModelPushManager;
import com.branoro.ai.appliances.remotes.IReceiver;
import com.branoro.ai.appliances.utility.PropertyManager;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Push token for logging in: init registers with the push service (which stores token_id when it
 * has one) and listens for the token the push receiver hands on later, storing it and telling the
 * callback set by the login. A push message the receiver hands on goes to the SDK through
 * ModelPushManager, in the SDK's {"message": ...} form.
 */
public class ChannelPush implements IReceiver {
    private static final ChannelPush INSTANCE = new ChannelPush();
    private static PushTokenCallBack callBack;

    public static void init() {
        com.branoro.ai.appliances.remotes.ChannelPush.addReceiver(INSTANCE);
        com.branoro.ai.appliances.remotes.ChannelPush.updateToken();
    }

    public static void setPushTokenCallBack(PushTokenCallBack pushTokenCallBack) {
        callBack = pushTokenCallBack;
    }

    @Override
    public int onReceive(byte[] data) {
        String text = new String(data);
        if (!text.startsWith(com.branoro.ai.appliances.remotes.ChannelPush.TOKEN_PREFIX)) {
            ModelPushManager.getInstanse().processPushMsg(new JSONObject(Collections.singletonMap("message", text)).toString(), null);
            return 0;
        }
        String token = text.substring(com.branoro.ai.appliances.remotes.ChannelPush.TOKEN_PREFIX.length());
        if (token.length() > 6) {
            PropertyManager.setConfig(PropertyManager.TOKEN_ID, token);
            PushTokenCallBack cb = callBack;
            if (cb != null) {
                cb.onSuccess(token);
            }
        }
        return 0;
    }
}
