/*
 * Stand-in for the Umeng social SDK (served by no registry): the screen the WeChat client returns
 * to after sign-in or share. With no WeChat client here it has nothing to hand on and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
