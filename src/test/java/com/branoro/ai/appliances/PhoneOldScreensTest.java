package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.branoro.ai.appliances.activitys.ActivityFeedback;
import com.branoro.ai.appliances.activitys.ActivitySearchHomeList;
import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PswEncode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/** Older-generation screens started by their Intents: joining a home over the notice stack, the devices list, sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOldScreensTest {

    /** No session yet: the remote side logs in with the stored account (password secret1) first. */
    private static void logInByStoredAccount(String account, long userId) {
        DataHttpIn.sSessionId = null;
        PropertyManager.setConfig("auto_login", "true");
        PropertyManager.setConfig("login_acount", account);
        PropertyManager.setConfig("login_acount_password", PswEncode.encodePsw("secret1"));
        PropertyManager.setConfig("token_id", "token-1");
        MainApplication.setUserId(String.valueOf(userId));
    }

    @Test
    public void aFoundHomeIsAskedToJoin() throws Exception {
        CloudServer server = PhoneScreens.startCloud();
        long owner = server.addUser("13800002001", "secret1", "Ann");
        server.addHome(owner, "Lakehouse");
        long me = server.addUser("13800002002", "secret1", "Bob");
        logInByStoredAccount("13800002002", me);

        // the search screen (its way in, ActivityAddOrCreateHome, is started by nothing): type the name, search
        Activity search = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivitySearchHome.class));
        ((EditText) search.findViewById(R.id.edit_home_name)).setText("Lakehouse");
        search.findViewById(R.id.btn_search_home).performClick();
        PhoneScreens.until(search::isFinishing, 20000);
        final Activity list = PhoneScreens.start(org.robolectric.Shadows.shadowOf(search).getNextStartedActivity());
        ListView homes = (ListView) list.findViewById(R.id.family_group_list);
        assertEquals(1, homes.getCount());
        // the row names the home's creator by her phone, as she has no mail
        assertEquals("13800002001", ((android.widget.TextView) homes.getAdapter().getView(0, null, homes).findViewById(R.id.user_email)).getText().toString());
        final Button enter = (Button) homes.getAdapter().getView(0, null, homes).findViewById(R.id.btn_enter);
        assertEquals(list.getString(R.string.enter_home), enter.getText().toString());
        enter.performClick();
        PhoneScreens.until(() -> !((Button) homes.getAdapter().getView(0, null, homes).findViewById(R.id.btn_enter)).isEnabled(), 20000);
        Button answered = (Button) homes.getAdapter().getView(0, null, homes).findViewById(R.id.btn_enter);
        assertEquals(list.getString(R.string.already_applied), answered.getText().toString());
        assertFalse(answered.isEnabled());
    }

    @Test
    public void aTypedFeedbackIsSentAndListed() throws Exception {
        Activity feedback = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedback.class));
        ListView replies = (ListView) feedback.findViewById(R.id.feedbacklistview);
        assertEquals(1, replies.getCount());
        ((EditText) feedback.findViewById(R.id.umeng_fb_send_content)).setText("The fridge hums");
        feedback.findViewById(R.id.fd_send).performClick();
        PhoneScreens.idle(500);
        assertEquals(2, replies.getCount());
        assertEquals("", ((EditText) feedback.findViewById(R.id.umeng_fb_send_content)).getText().toString());
        android.view.View row = replies.getAdapter().getView(1, null, replies);
        assertEquals("The fridge hums", ((android.widget.TextView) row.findViewById(R.id.umeng_fb_reply_content)).getText().toString());
        assertEquals(android.view.View.GONE, row.findViewById(R.id.msg_progressBar).getVisibility());
    }

    @Test
    public void aListedHomeShowsItsCreator() throws Exception {
        CloudServer server = PhoneScreens.startCloud();
        long owner = server.addUser("13800002003", "secret1", "Cleo");
        long home = server.addHome(owner, "Flat");
        logInByStoredAccount("13800002003", owner);
        // the home list screen loads the homes (and their members) from the cloud first
        final Activity families = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivityFamilyList.class)
                .putExtra("userId", String.valueOf(owner)));
        final ListView rows = (ListView) families.findViewById(R.id.family_group_list);
        PhoneScreens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1, 20000);
        final Activity info = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivityFamilyInfo.class)
                .putExtra("homeId", String.valueOf(home)).putExtra("userId", String.valueOf(owner))
                .putExtra("homeName", "Flat").putExtra("isCreator", true));
        // the creator heading the member list is the logged-in user
        PhoneScreens.until(() -> PhoneScreens.texts(info).contains(info.getString(R.string.member_me)), 20000);
        assertEquals(PhoneScreens.texts(info).toString(), true, PhoneScreens.texts(info).contains(info.getString(R.string.member_me)));
    }

    @Test
    public void theDevicesListsFirstRowOpensTheFirstDevice() throws Exception {
        CloudServer server = PhoneScreens.startCloud();
        long owner = server.addUser("13800002005", "secret1", "Dan");
        long home = server.addHome(owner, "Cabin");
        server.addAppliance(home, new standin.ApplianceServer.Appliance(10200, "000000P0000000Q1ACF1000000000200", (byte) 0xAC), "Hall AC");
        logInByStoredAccount("13800002005", owner);
        // the home list loads the homes, their members and their appliances from the cloud
        final Activity families = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivityFamilyList.class));
        final ListView homes = (ListView) families.findViewById(R.id.family_group_list);
        PhoneScreens.until(() -> homes.getAdapter() != null && homes.getAdapter().getCount() > 1, 20000);
        PhoneScreens.idle(3000);
        Activity devices = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivityDevicesList.class)
                .putExtra("userId", (int) owner));
        final ListView rows = (ListView) devices.findViewById(R.id.devices_list);
        PhoneScreens.until(() -> rows.getCount() == 1, 10000);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent opened = org.robolectric.Shadows.shadowOf(devices).getNextStartedActivity();
        assertEquals(com.branoro.ai.appliances.activitys.ActivityDeviceDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("Hall AC", ((com.branoro.ai.appliances.datas.DataDevice) opened.getSerializableExtra("device")).mDeivceName);
    }

    @Test
    public void theDeviceListsBackButtonClosesIt() throws Exception {
        PhoneScreens.startCloud();
        Activity devices = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivityDeviceList.class)
                .putExtra("homeId", "1").putExtra("groupId", "0").putExtra("groupName", "Loft"));
        devices.findViewById(R.id.topbar_back_img).performClick();
        assertEquals(true, devices.isFinishing());
    }

    @Test
    public void theExperienceCenterShowsTheDemoPurifier() throws Exception {
        Activity center = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivityExperienceCenter.class));
        android.view.ViewGroup cards = (android.view.ViewGroup) center.findViewById(R.id.card_container_linear);
        assertEquals(1, cards.getChildCount());
        String title = center.getString(R.string.midea_purifier) + " " + center.getString(R.string.exp_version);
        assertEquals(PhoneScreens.texts(center).toString(), true, PhoneScreens.texts(center).contains(title));
    }
}
