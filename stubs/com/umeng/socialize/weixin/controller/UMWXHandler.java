/*
 * Stand-in for the Umeng social SDK (served by no registry): the WeChat sign-in handler.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
        super(context, SHARE_MEDIA.WEIXIN, appId);
    }
}
