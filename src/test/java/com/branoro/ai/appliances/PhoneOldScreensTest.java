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

/** Older-generation screens, started by their Intents or the controls that open them: joining a home over the notice stack, a home's members, the devices list, sending feedback. */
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
        server.addHome(server.addUser("13800002002", "secret1", "Bob"), "Den");
        // the pad's family menu lists Bob's home, then "enter a home", which opens the search: type the name, search
        org.robolectric.android.controller.ActivityController<com.branoro.ai.appliances.activitys.pad.ActivityPadMain> pad = PhoneScreens.padMain("13800002002", "secret1");
        PhoneScreens.idle(2000);
        pad.get().findViewById(R.id.midea_family).performClick();
        PhoneScreens.idle(1000);
        ListView menu = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pad_family_group_list);
        Activity search = PhoneScreens.open(menu.getAdapter().getView(menu.getAdapter().getCount() - 2, null, menu));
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
        pad.pause().stop().destroy();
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
    public void aListedHomeShowsItsCreatorAndMembers() throws Exception {
        CloudServer server = PhoneScreens.startCloud();
        long owner = server.addUser("13800002003", "secret1", "Cleo");
        long home = server.addHome(owner, "Flat");
        server.addMember(home, server.addUser("13800002004", "secret1", "Finn"));
        logInByStoredAccount("13800002003", owner);
        // the home list (started by nothing) loads the homes and their members from the cloud; a home's row opens its info
        final Activity families = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivityFamilyList.class)
                .putExtra("userId", String.valueOf(owner)));
        final ListView rows = (ListView) families.findViewById(R.id.family_group_list);
        PhoneScreens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1, 20000);
        final Activity info = PhoneScreens.open(PhoneScreens.row(rows, "Flat"));
        // the creator heading the member list is the logged-in user, the other member has a row below
        PhoneScreens.until(() -> PhoneScreens.texts(info).contains("Finn"), 20000);
        assertEquals(PhoneScreens.texts(info).toString(), true, PhoneScreens.texts(info).contains(info.getString(R.string.member_me)));
        assertEquals(PhoneScreens.texts(info).toString(), true, PhoneScreens.texts(info).contains("Finn"));
    }

    @Test
    public void theDevicesListsRowOpensItsApplianceInItsHome() throws Exception {
        CloudServer server = PhoneScreens.startCloud();
        long owner = server.addUser("13800002005", "secret1", "Dan");
        long cabin = server.addHome(owner, "Cabin"), loft = server.addHome(owner, "Loft");
        server.addAppliance(cabin, new standin.ApplianceServer.Appliance(10200, "000000P0000000Q1ACF1000000000200", (byte) 0xAC), "Cabin AC");
        server.addAppliance(loft, new standin.ApplianceServer.Appliance(10201, "000000P0000000Q1ACF1000000000201", (byte) 0xAC), "Loft AC");
        PhoneLaunchTest.skipGuide();
        PhoneLaunchTest.logIn("13800002005", "secret1"); // the phone's login, through which the rename goes
        logInByStoredAccount("13800002005", owner);
        // the home list loads the homes, their members and their appliances from the cloud
        final Activity families = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), com.branoro.ai.appliances.activitys.ActivityFamilyList.class));
        final ListView homes = (ListView) families.findViewById(R.id.family_group_list);
        PhoneScreens.until(() -> homes.getAdapter() != null && homes.getAdapter().getCount() > 1, 20000);
        PhoneScreens.idle(3000);
        // the devices list (started by nothing): its hint for a user without appliances stays hidden, a row opens the detail
        org.robolectric.android.controller.ActivityController<com.branoro.ai.appliances.activitys.ActivityDevicesList> list = org.robolectric.Robolectric.buildActivity(
                com.branoro.ai.appliances.activitys.ActivityDevicesList.class, new Intent().putExtra("userId", (int) owner)).setup();
        Activity devices = list.get();
        final ListView rows = (ListView) devices.findViewById(R.id.devices_list);
        PhoneScreens.until(() -> rows.getCount() == 3, 10000);
        assertEquals(android.view.View.GONE, devices.findViewById(R.id.rl_empty).getVisibility());
        // the first home's header is no row: its appliance is row 0, the other home's header row 1
        String first = PhoneScreens.row(rows, "Loft") != null ? "Cabin" : "Loft", second = first.equals("Cabin") ? "Loft" : "Cabin";
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        list.pause();
        Activity detail = PhoneScreens.follow(null);
        assertEquals(com.branoro.ai.appliances.activitys.ActivityDeviceDetail.class, detail.getClass());
        assertEquals(PhoneScreens.texts(detail).toString(), true, PhoneScreens.texts(detail).containsAll(java.util.Arrays.asList(first + " AC", first)));
        // the home's creator may rename it: the rename row opens the rename screen, whose top bar's right button renames it in the cloud
        final Activity edit = PhoneScreens.open(detail.findViewById(R.id.modify_device_name));
        ((EditText) edit.findViewById(R.id.device_name)).setText("Den AC");
        edit.findViewById(R.id.top_bar_right).performClick();
        PhoneScreens.until(edit::isFinishing, 10000);
        org.robolectric.Shadows.shadowOf(detail).receiveResult(edit.getIntent(), org.robolectric.Shadows.shadowOf(edit).getResultCode(), org.robolectric.Shadows.shadowOf(edit).getResultIntent());
        assertEquals("Den AC", PhoneBindDeviceTest.homeAppliances(server, "13800002005", "secret1", first.equals("Cabin") ? cabin : loft).getJSONObject(0).getString("name"));
        assertEquals(PhoneScreens.texts(detail).toString(), true, PhoneScreens.texts(detail).contains("Den AC"));
        // deleted from the detail, back on the list: the other home's header now heads the rows, and no row shows the appliance
        detail.findViewById(R.id.del_device).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.branoro.ai.appliances.utility.ConfirmDialog.ID_CONFIRM_BUTTON).performClick();
        PhoneScreens.until(detail::isFinishing, 10000);
        list.resume();
        PhoneScreens.until(() -> rows.getCount() == 2, 10000);
        assertEquals(second, PhoneScreens.texts(devices).get(0));
        assertEquals(null, PhoneScreens.row(rows, first + " AC"));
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
