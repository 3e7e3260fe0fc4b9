package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in with WeChat from the login screen, with the WeChat client on the phone and the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneThirdSignInTest {
    @Before
    public void setUp() throws Exception {
        // Left running, as in the other screen tests: the app's requests that outlive the test still get answers.
        PhoneScreens.startCloud();
        PhoneLaunchTest.skipGuide();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void weChatSignInLogsTheSameWeChatUserInEachTime() throws Exception {
        String first = signInWithWeChat();
        assertTrue(MainApplication.isThirdLogin());
        assertTrue(Long.parseLong(first) > 0);
        // The cloud keeps the account the first sign-in made for this WeChat user.
        assertEquals(first, signInWithWeChat());
    }

    private static String signInWithWeChat() throws Exception {
        final Activity login = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class));
        login.findViewById(R.id.login_wechat).performClick();
        assertTrue(PhoneScreens.until(() -> login.isFinishing(), 15000));
        return MSmartSDK.getInstance().getUserManager().getUserId();
    }
}
