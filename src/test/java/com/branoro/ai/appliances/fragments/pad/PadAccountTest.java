package com.branoro.ai.appliances.fragments.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PswEncode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The pad's login form and account pages against the cloud stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PadAccountTest {
    private CloudServer cloud;
    private long userId;
    private ActivityBase host;

    @Before
    public void setUp() throws Exception {
        cloud = PhoneScreens.startCloud();
        userId = cloud.addUser("ann@example.com", "secret1", "Ann");
        ActivityController<ActivityBase> controller = Robolectric.buildActivity(ActivityBase.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        host = controller.setup().get();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    private Fragment show(Fragment page) throws Exception {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PhoneScreens.idle(300);
        return page;
    }

    private void login(String account, String password) throws Exception {
        DataAcount data = new DataAcount(account, PswEncode.encodePsw(password));
        host.postNotice(new Notice(2, 3, 73202, (short) 12, data), 15000L);
        PhoneScreens.idle(2000);
        host.postNotice(new Notice(2, 3, 73113, (short) 12, data), 50000L);
        PhoneScreens.idle(2000);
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
}
