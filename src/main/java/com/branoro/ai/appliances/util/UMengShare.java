package com.branoro.ai.appliances.util;

import android.app.Activity;

import com.branoro.ai.appliances.utilitys.UMengSharedUtil;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Sharing through the Umeng share panel: the main screen adds the WeChat and QQ platforms once,
 * and a page shares what it shows.
 */
public class UMengShare {
    private static UMengShare sInstance;

    public static synchronized UMengShare getInstance() {
        if (sInstance == null) {
            sInstance = new UMengShare();
        }
        return sInstance;
    }

    public void initShare(Activity activity) {
        new UMWXHandler(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET").addToSocialSDK();
        new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
    }

    /** Opens the share panel with the page on screen; the panel shares it as an image. */
    public void getShareService(Activity activity, int type, String title, String content, String targetUrl, String imageUrl) {
        UMengSharedUtil.openShareView(activity);
    }
}
