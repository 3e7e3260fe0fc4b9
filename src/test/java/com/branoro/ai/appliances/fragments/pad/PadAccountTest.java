package com.branoro.ai.appliances.fragments.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.view.ViewBase;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PswEncode;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The pad's account pages against the cloud stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PadAccountTest {
    private static CloudServer cloud;
    private static long userId;
    private ActivityBase host;

    @Before
    public void setUp() throws Exception {
        if (cloud == null) {
            cloud = PhoneScreens.startCloud();
            userId = cloud.addUser("ann@example.com", "secret1", "Ann");
            cloud.addUser("bob@example.com", "secret1", "Bob");
        }
        // the app's and the SDK's server settings point at this class's stand-in for every test
        com.branoro.ai.appliances.datas.DataHttpMain.sServerUrl = cloud.url();
        com.branoro.msmartsdk.common.utils.Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
        ActivityController<ActivityBase> controller = Robolectric.buildActivity(ActivityBase.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        host = controller.setup().get();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
        cloud = null;
    }

    private Fragment show(Fragment page) throws Exception {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PhoneScreens.idle(300);
        return page;
    }

    /** Logs in as the login screen does: the account's login id, then the login. */
    private void login(String account, String password) throws Exception {
        final java.util.List<Notice> replies = new java.util.ArrayList<Notice>();
        ViewBase view = new ViewBase(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((Notice) msg.obj);
            }
        });
        view.onCreate();
        DataAcount data = new DataAcount(account, PswEncode.encodePsw(password));
        for (int id : new int[] {73202, 73113}) {
            replies.clear();
            view.postNotice(new Notice(2, 3, id, (short) 12, data), 50000L);
            for (int i = 0; i < 500 && replies.isEmpty(); i++) {
                PhoneScreens.idle(10);
            }
        }
        view.onDestroy();
    }

    @Test
    public void theNewNicknameIsSavedOnTheCloud() throws Exception {
        login("ann@example.com", "secret1");
        FragmentModifyNickname page = (FragmentModifyNickname) show(new FragmentModifyNickname());
        ((EditText) page.getView().findViewById(R.id.edit_nickname)).setText("Annie");
        page.getView().findViewById(R.id.finish).performClick();
        PhoneScreens.idle(3000);
        assertEquals(host.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNewPasswordIsSavedAndLogoutForgetsIt() throws Exception {
        login("bob@example.com", "secret1");
        FragmentModifyPassword page = (FragmentModifyPassword) show(new FragmentModifyPassword());
        ((EditText) page.getView().findViewById(R.id.edit_oldPsw)).setText("secret1");
        ((EditText) page.getView().findViewById(R.id.edit_newPsw)).setText("abc");
        page.getView().findViewById(R.id.finish).performClick();
        assertEquals(host.getString(R.string.password_too_short), ShadowToast.getTextOfLatestToast());

        ((EditText) page.getView().findViewById(R.id.edit_newPsw)).setText("secret2");
        page.getView().findViewById(R.id.finish).performClick();
        PhoneScreens.idle(3000);
        assertEquals(host.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("secret2", PropertyManager.getConfig("login_acount_password"));

        FragmentSetting settings = (FragmentSetting) show(new FragmentSetting());
        settings.getView().findViewById(R.id.tv_quit).performClick();
        assertEquals("", PropertyManager.getConfig("login_acount_password"));
        assertEquals("false", PropertyManager.getConfig("auto_login"));
    }
}
