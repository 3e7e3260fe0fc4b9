/*
 * Stand-in for the Umeng social SDK (served by no registry): what the WeChat and QQ handlers share.
 * A handler knows its platform's app id and whether the platform's client app is installed;
 * addToSocialSDK makes the platform available to sign-in.
 */
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public abstract class UMSsoHandler {
    private static final Map<SHARE_MEDIA, UMSsoHandler> added = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);

    public final SHARE_MEDIA platform;
    public final String appId;
    private final Context context;

    protected UMSsoHandler(Context context, SHARE_MEDIA platform, String appId) {
        this.context = context.getApplicationContext();
        this.platform = platform;
        this.appId = appId;
    }

    public boolean isClientInstalled() {
        try {
            context.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void addToSocialSDK() {
        synchronized (added) {
            added.put(platform, this);
        }
    }

    public static UMSsoHandler get(SHARE_MEDIA platform) {
        synchronized (added) {
            return added.get(platform);
        }
    }
}
