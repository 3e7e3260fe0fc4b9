package com.branoro.ai.appliances.fragments.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.utilitys.PswEncode;
import com.branoro.ai.appliances.view.ViewBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The pad's left pane: creating a home on the cloud stand-in opens the new home's page. */
@RunWith(RobolectricTestRunner.class)
public class PadHomeTest {
    private CloudServer cloud;

    @After
    public void stopCloud() {
        cloud.stop();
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
    public void aNamedHomeIsCreatedAndAnEmptyNameIsRefused() throws Exception {
        cloud = PhoneScreens.startCloud();
        cloud.addUser("ann@example.com", "secret1", "Ann");
        com.branoro.ai.appliances.datas.DataHttpMain.sServerUrl = cloud.url();
        com.branoro.msmartsdk.common.utils.Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
        ActivityController<ActivityBase> controller = Robolectric.buildActivity(ActivityBase.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        final ActivityBase host = controller.setup().get();
        FrameLayout left = new FrameLayout(host);
        left.setId(R.id.left);
        host.setContentView(left);
        login("ann@example.com", "secret1");

        // as the main screen opens it, with the login's extras
        FragmentAddOrCreateHome start = new FragmentAddOrCreateHome();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("userId", String.valueOf(com.branoro.ai.appliances.utilitys.MainApplication.getUserId()));
        extras.putString("userPsw", "secret1");
        start.setArguments(extras);
        host.getSupportFragmentManager().beginTransaction().add(R.id.left, start).commitNow();
        PhoneScreens.idle(300);
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.left);
        shown.getView().findViewById(R.id.btn_create_home).performClick();
        PhoneScreens.idle(300);
        FragmentCreateHome form = (FragmentCreateHome) host.getSupportFragmentManager().findFragmentById(R.id.left);

        ((EditText) form.getView().findViewById(R.id.edit_home_name)).setText("");
        form.getView().findViewById(R.id.btn_create_home).performClick();
        PhoneScreens.idle(100);
        assertEquals(host.getString(R.string.input_valid_info), ShadowToast.getTextOfLatestToast());

        ((EditText) form.getView().findViewById(R.id.edit_home_name)).setText("Lake house");
        form.getView().findViewById(R.id.btn_create_home).performClick();
        assertTrue(PhoneScreens.until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return host.getSupportFragmentManager().findFragmentById(R.id.left) instanceof FragmentPadMideaHome;
            }
        }, 5000));
        Fragment home = host.getSupportFragmentManager().findFragmentById(R.id.left);
        assertEquals("Lake house", home.getArguments().getString("homeName"));
        assertEquals(extras.getString("userId"), home.getArguments().getString("userId"));
    }
}
