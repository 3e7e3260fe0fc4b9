package com.branoro.ai.appliances.fragments.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.utility.EditDialog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utilitys.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ApplianceServer;
import standin.CloudServer;

/** The pad's home pages against the cloud stand-in: creating a home, renaming one of its devices. */
@RunWith(RobolectricTestRunner.class)
public class PadHomeTest {
    private CloudServer cloud;
    private long userId;
    private ActivityBase host;

    @Before
    public void setUp() throws Exception {
        cloud = PhoneScreens.startCloud();
        userId = cloud.addUser("ann@example.com", "secret1", "Ann");
        com.branoro.ai.appliances.datas.DataHttpMain.sServerUrl = cloud.url();
        com.branoro.msmartsdk.common.utils.Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
        ActivityController<ActivityBase> controller = Robolectric.buildActivity(ActivityBase.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        host = controller.setup().get();
        // the main screen's left pane
        FrameLayout left = new FrameLayout(host);
        left.setId(R.id.left);
        host.setContentView(left);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    private Fragment left() {
        return host.getSupportFragmentManager().findFragmentById(R.id.left);
    }

    @Test
    public void aNamedHomeIsCreatedAndAnEmptyNameIsRefused() throws Exception {
        PhoneScreens.loginByNotices("ann@example.com", "secret1");
        // as the main screen opens it, with the login's extras
        FragmentAddOrCreateHome start = new FragmentAddOrCreateHome();
        Bundle extras = new Bundle();
        extras.putString("userId", String.valueOf(MainApplication.getUserId()));
        extras.putString("userPsw", "secret1");
        start.setArguments(extras);
        host.getSupportFragmentManager().beginTransaction().add(R.id.left, start).commitNow();
        PhoneScreens.idle(300);
        left().getView().findViewById(R.id.btn_create_home).performClick();
        PhoneScreens.idle(300);
        FragmentCreateHome form = (FragmentCreateHome) left();

        ((EditText) form.getView().findViewById(R.id.edit_home_name)).setText("");
        form.getView().findViewById(R.id.btn_create_home).performClick();
        PhoneScreens.idle(100);
        assertEquals(host.getString(R.string.input_valid_info), ShadowToast.getTextOfLatestToast());

        ((EditText) form.getView().findViewById(R.id.edit_home_name)).setText("Lake house");
        form.getView().findViewById(R.id.btn_create_home).performClick();
        assertTrue(PhoneScreens.until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return left() instanceof FragmentPadMideaHome;
            }
        }, 5000));
        assertEquals("Lake house", left().getArguments().getString("homeName"));
        assertEquals(extras.getString("userId"), left().getArguments().getString("userId"));
    }

    @Test
    public void theHomesOwnerRenamesADeviceOnTheCloud() throws Exception {
        long homeId = cloud.addHome(userId, "Lake house");
        long applianceId = cloud.addAppliance(homeId,
                new ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", (byte) 0xAC), "Bedroom AC");
        PhoneScreens.loginByNotices("ann@example.com", "secret1");
        MideaApplication.setAcountRole(MideaApplication.Roles.PARENT);

        DataDevice device = new DataDevice();
        device.mDeviceId = String.valueOf(applianceId);
        device.mDeivceName = "Bedroom AC";
        device.mActiveStatus = "true";
        device.mHomeId = String.valueOf(homeId);
        Bundle args = new Bundle();
        args.putString("homeId", String.valueOf(homeId));
        args.putSerializable("deviceInfo", device);
        args.putBoolean("isView", true);
        args.putString("homeName", "Lake house");
        FragmentPadDeviceDetail page = new FragmentPadDeviceDetail();
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.left, page).commitNow();
        PhoneScreens.idle(300);
        final TextView name = (TextView) page.getView().findViewById(R.id.name);
        assertEquals("Bedroom AC", name.getText().toString());

        page.getView().findViewById(R.id.title_text_edit).performClick();
        page.menuPopup.getContentView().findViewById(R.id.menuitem_rename_device).performClick();
        page.renameDialog.getEditText().setText("Guest AC");
        page.renameDialog.findViewById(EditDialog.ID_CONFIRM_BUTTON).performClick();
        assertTrue(PhoneScreens.until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "Guest AC".equals(name.getText().toString());
            }
        }, 3000));
        assertEquals(host.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }
}
