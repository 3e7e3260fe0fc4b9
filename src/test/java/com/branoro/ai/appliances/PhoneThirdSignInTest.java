package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;

import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing in with WeChat from the login screen the Me tab opens, with the WeChat client on the phone and the cloud stand-in. */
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
    public void weChatSignInFromTheMeTabIsALoginThatTheNextStartRepeatsAndLogOutEnds() throws Exception {
        final Activity login = PhoneScreens.open(PhoneScreens.openTab(4).findViewById(R.id.personal_info_area));
        login.findViewById(R.id.login_wechat).performClick();
        assertTrue(PhoneScreens.until(() -> login.isFinishing(), 15000));
        assertTrue(MainApplication.isAccountLogined());
        String first = MSmartSDK.getInstance().getUserManager().getUserId();
        assertTrue(Long.parseLong(first) > 0);

        // the next start signs the same WeChat user in again: the cloud keeps the account the first sign-in made
        MainApplication.setLogin(false);
        View me = PhoneScreens.openTab(4);
        assertTrue(PhoneScreens.until(() -> MainApplication.isAccountLogined(), 15000));
        assertTrue(MainApplication.isThirdLogin());
        assertEquals(first, MSmartSDK.getInstance().getUserManager().getUserId());

        final Activity setting = PhoneScreens.open(me.findViewById(R.id.setting));
        setting.findViewById(R.id.tv_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_update).performClick();
        assertTrue(PhoneScreens.until(() -> setting.isFinishing(), 10000));
        assertFalse(MainApplication.isAccountLogined() || MainApplication.isThirdLogin());
    }
}
