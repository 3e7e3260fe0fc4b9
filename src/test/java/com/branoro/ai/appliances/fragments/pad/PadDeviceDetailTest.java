package com.branoro.ai.appliances.fragments.pad;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.utility.EditDialog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utilitys.PswEncode;
import com.branoro.ai.appliances.view.ViewBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ApplianceServer;
import standin.CloudServer;

/** The pad's device detail page against the cloud stand-in: renaming a device of the home. */
@RunWith(RobolectricTestRunner.class)
public class PadDeviceDetailTest {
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
    public void theHomesOwnerRenamesADeviceOnTheCloud() throws Exception {
        cloud = PhoneScreens.startCloud();
        long userId = cloud.addUser("ann@example.com", "secret1", "Ann");
        long homeId = cloud.addHome(userId, "Lake house");
        long applianceId = cloud.addAppliance(homeId,
                new ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", (byte) 0xAC), "Bedroom AC");
        com.branoro.ai.appliances.datas.DataHttpMain.sServerUrl = cloud.url();
        com.branoro.msmartsdk.common.utils.Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
        ActivityController<ActivityBase> controller = Robolectric.buildActivity(ActivityBase.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        ActivityBase host = controller.setup().get();
        login("ann@example.com", "secret1");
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
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PhoneScreens.idle(300);
        TextView name = (TextView) page.getView().findViewById(R.id.name);
        assertEquals("Bedroom AC", name.getText().toString());

        page.getView().findViewById(R.id.title_text_edit).performClick();
        page.menuPopup.getContentView().findViewById(R.id.menuitem_rename_device).performClick();
        page.renameDialog.getEditText().setText("Guest AC");
        page.renameDialog.findViewById(EditDialog.ID_CONFIRM_BUTTON).performClick();
        for (int i = 0; i < 300 && !"Guest AC".equals(name.getText().toString()); i++) {
            PhoneScreens.idle(10);
        }
        assertEquals("Guest AC", name.getText().toString());
        assertEquals(host.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }
}
