/*
 * Stand-in for the Umeng social SDK (served by no registry). Sign-in with WeChat or QQ is an outside
 * service: here a platform whose handler was added and whose client app is installed signs in at
 * once as this machine's user of that platform (openid from the platform and app id, a new
 * access_token each time), answering on the main thread through the listeners the app registers,
 * with the keys the app reads. Sharing only logs what would be shared.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    private static final String TAG = "UMSocialService";
    private final String descriptor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, Bundle> verified = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
    private UMImage shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                UMSsoHandler sso = UMSsoHandler.get(platform);
                if (sso == null || !sso.isClientInstalled()) {
                    listener.onError(new SocializeException(platform + " client is not available"), platform);
                    return;
                }
                String openId = UUID.nameUUIDFromBytes((platform + ":" + sso.appId).getBytes())
                        .toString().replace("-", "");
                Bundle value = new Bundle();
                value.putString("uid", openId);
                value.putString("openid", openId);
                value.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
                verified.put(platform, value);
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                Bundle value = verified.get(platform);
                if (value == null) {
                    listener.onComplete(401, null);
                    return;
                }
                String name = (platform == SHARE_MEDIA.QQ ? "QQ user " : "WeChat user ")
                        + value.getString("openid").substring(0, 6);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("openid", value.getString("openid"));
                info.put("nickname", name);
                info.put("screen_name", name);
                info.put("headimgurl", "");
                info.put("profile_image_url", "");
                listener.onComplete(200, info);
            }
        });
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        Log.d(TAG, descriptor + " share from " + activity.getClass().getSimpleName() + ": "
                + (shareMedia == null || shareMedia.bitmap == null ? "no image"
                : shareMedia.bitmap.getWidth() + "x" + shareMedia.bitmap.getHeight() + " image"));
    }
}
