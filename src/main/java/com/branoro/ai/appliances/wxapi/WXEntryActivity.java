/*
 * Activity that gets WeChat callbacks through the Umeng social library's WXCallbackActivity.
 */
package com.branoro.ai.appliances.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
