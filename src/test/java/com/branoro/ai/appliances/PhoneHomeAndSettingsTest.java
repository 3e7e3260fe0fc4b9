/*
 * Runs the phone app's home, device, message-center, settings and after-sales screens under
 * Robolectric against a cloud server object. Each setUp starts the cloud afresh and logs in a new
 * user. Each test seeds homes, members, invitations or appliances straight on the server, then
 * drives the screens with clicks, dialog buttons and handed-back result intents. It checks toasts,
 * list rows and whether a screen finishes. The helpers share one flow: open the homes list, wait
 * for the row, follow into the next screen, then reopen the list to check the change; showCode
 * feeds the capture screen's camera a QR-encoded frame.
 */
package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.activitys.ActivityAbout;
import com.branoro.ai.appliances.activitys.ActivityAccountSecurity;
import com.branoro.ai.appliances.activitys.ActivityCapture;
import com.branoro.ai.appliances.activitys.ActivityCreateHome;
import com.branoro.ai.appliances.activitys.ActivityDeviceInfo;
import com.branoro.ai.appliances.activitys.ActivityDevices;
import com.branoro.ai.appliances.activitys.ActivityHomeInfo;
import com.branoro.ai.appliances.activitys.ActivityModifyHome;
import com.branoro.ai.appliances.activitys.ActivityHomes;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivityMessageCenter;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** Homes, settings, after-sales and the product code scanner, through their screens, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeAndSettingsTest {
    /**
     * Grows by one in each setUp so every test gets its own account numbers in the shared JVM: the
     * first gives "13800001001", the second "13800001002". Tests build other users from the same
     * value with the "1390000" prefix and a different offset, so the numbers never clash.
     */
    private static int sUsers;
    private CloudServer server;
    /**
     * Server id of the logged-in user, used as owner or member when seeding homes.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        // Order matters: the guide is skipped so a launch lands on the main screen, and the user
        // exists on the server before the login screen checks it.
        server = PhoneScreens.startCloud();
        PhoneLaunchTest.skipGuide();
        String account = "1380000" + (1000 + ++sUsers);
        me = server.addUser(account, "secret1", "Eve");
        PhoneLaunchTest.logIn(account, "secret1");
    }


    /**
     * Starts the screen straight from an explicit intent, without navigating to it.
     */
    private static Activity open(Class<? extends Activity> type) throws Exception {
        return PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void aCreatedHomeIsListed() throws Exception {
        final Activity create = open(ActivityCreateHome.class);
        // With the name still empty, the click is refused with the input_homename toast.
        create.findViewById(R.id.btn_create_home).performClick();
        assertEquals(create.getString(R.string.input_homename), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edit_home_name)).setText("Lake house");
        create.findViewById(R.id.btn_create_home).performClick();
        // The screen finishes only once the create is accepted.
        assertTrue(PhoneScreens.until(() -> create.isFinishing(), 10000));

        final Activity homes = open(ActivityHomes.class);
        // The screen's texts are the failure message, so a failed wait shows what was listed.
        assertTrue(PhoneScreens.texts(homes).toString(), PhoneScreens.until(() -> PhoneScreens.texts(homes).contains("Lake house"), 10000));
    }

    /** Opens the home of that name from the homes list, as a tap on its row. */
    private static Activity openHome(String name) throws Exception {
        final Activity homes = open(ActivityHomes.class);
        final ListView list = (ListView) homes.findViewById(R.id.family_group_list);
        // The list fills from the server after the screen opens, so the row is waited for before
        // it is tapped.
        assertTrue(PhoneScreens.until(() -> PhoneScreens.row(list, name) != null, 10000));
        PhoneScreens.row(list, name).performClick();
        // follow returns the screen the tap started; it must be the home info screen.
        Activity info = PhoneScreens.follow(homes);
        assertEquals(ActivityHomeInfo.class, info.getClass());
        return info;
    }

    private static boolean listed(String name) throws Exception {
        Activity homes = open(ActivityHomes.class);
        ListView list = (ListView) homes.findViewById(R.id.family_group_list);
        // Waits for any row so that a list still loading is not read as "not listed". If no home
        // remains, the wait runs out, its result is ignored and the check below returns false.
        PhoneScreens.until(() -> list.getChildCount() > 0, 10000);
        return PhoneScreens.row(list, name) != null;
    }

    /**
     * On the edit screen the owner opened: a name too long is refused with its message, the next
     * is saved, handed back and shown by the owner.
     */
    private static void rename(Activity owner, final Activity edit, int field, String tooLong, int refusal, String name) throws Exception {
        ((EditText) edit.findViewById(field)).setText(tooLong);
        // top_bar_right saves. The too-long name is refused with the given toast, and the screen
        // stays open for the second try.
        edit.findViewById(R.id.top_bar_right).performClick();
        assertEquals(edit.getString(refusal), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(field)).setText(name);
        edit.findViewById(R.id.top_bar_right).performClick();
        // The screen finishes once the name is accepted.
        assertTrue(PhoneScreens.until(() -> edit.isFinishing(), 10000));
        // Robolectric does not deliver the edit screen's result by itself, so it is handed to the
        // owner here; only then does the owner show the new name.
        shadowOf(owner).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(PhoneScreens.texts(owner).contains(name));
    }

    /** Deletes or quits the home through its menu item and the confirm dialog; it is no longer listed. */
    private static void leave(final Activity info, int item, String name) throws Exception {
        // item is the menu position: the owner's delete is 1, a member's quit is 0.
        PhoneScreens.pickMenu(info, item);
        ShadowDialog.getLatestDialog().findViewById(ConfirmDialog.ID_CONFIRM_BUTTON).performClick();
        assertTrue(PhoneScreens.until(() -> info.isFinishing(), 10000));
        // The homes list is reopened, so this checks what the server now returns.
        assertFalse(listed(name));
    }

    @Test
    public void theOwnerRenamesAHomeRemovesAMemberAndDeletesTheHome() throws Exception {
        long home = server.addHome(me, "Lake");
        // A second user whose number shares sUsers with the logged-in one but has another prefix,
        // added to the home as a member.
        server.addMember(home, server.addUser("1390000" + (1000 + sUsers), "secret1", "Gus"));
        final Activity info = openHome("Lake");
        final ListView members = (ListView) info.findViewById(R.id.family_info_list);
        assertTrue(PhoneScreens.until(() -> PhoneScreens.row(members, "Gus") != null, 10000));

        // Menu position 0 on the owner's home info screen opens the modify screen.
        PhoneScreens.pickMenu(info, 0);
        final Activity modify = PhoneScreens.follow(info);
        assertEquals(ActivityModifyHome.class, modify.getClass());
        rename(info, modify, R.id.edit_name, "Lake two and more", R.string.homename_too_long, "Lake two");

        View gus = PhoneScreens.row(members, "Gus");
        // The long-click listener is called directly with the row's position, as a long press
        // would; it asks to remove that member.
        members.getOnItemLongClickListener().onItemLongClick(members, gus, members.getPositionForView(gus), 0);
        ShadowDialog.getLatestDialog().findViewById(ConfirmDialog.ID_CONFIRM_BUTTON).performClick();
        // Waits until the member row is gone after the server confirms the removal.
        assertTrue(PhoneScreens.until(() -> PhoneScreens.row(members, "Gus") == null, 10000));

        leave(info, 1, "Lake two");
    }

    @Test
    public void theOnlyHomeIsNotDeleted() throws Exception {
        long home = server.addHome(me, "Hut");
        // Started directly with homeCount 1, so the screen treats this as the user's only home;
        // homeid is passed as a string.
        Activity info = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityHomeInfo.class)
                .putExtra("homeid", String.valueOf(home)).putExtra("homeName", "Hut").putExtra("homeCount", 1));
        // Delete (position 1) is refused with the tips_one_family_del toast, and the screen stays
        // open.
        PhoneScreens.pickMenu(info, 1);
        assertEquals(info.getString(R.string.tips_one_family_del), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void aMemberSeesTheOwnerAndQuitsTheHome() throws Exception {
        // Another user owns the home and the logged-in user is only a member, so the screen shows
        // the owner and offers quit at position 0.
        long home = server.addHome(server.addUser("1390000" + (2000 + sUsers), "secret1", "Ann"), "Pier");
        server.addMember(home, me);
        final Activity info = openHome("Pier");
        assertTrue(PhoneScreens.until(() -> PhoneScreens.texts(info).contains("Ann"), 10000));
        leave(info, 0, "Pier");
    }

    @Test
    public void aDeviceIsShownRenamedAndDeleted() throws Exception {
        long home = server.addHome(me, "Den");
        // Appliance id and serial both grow with sUsers, so each test run seeds a distinct
        // appliance under the name "Den AC".
        server.addAppliance(home, new standin.ApplianceServer.Appliance(4500000L + sUsers, "SN00000000000000000000000AC45" + (100 + sUsers), (byte) 0xAC), "Den AC");
        final Activity devices = open(ActivityDevices.class);
        final ListView list = (ListView) devices.findViewById(R.id.device_list);
        assertTrue(PhoneScreens.until(() -> PhoneScreens.row(list, "Den AC") != null, 10000));
        View row = PhoneScreens.row(list, "Den AC");
        list.performItemClick(row, list.getPositionForView(row), 0);
        final Activity info = PhoneScreens.follow(devices);
        assertEquals(ActivityDeviceInfo.class, info.getClass());
        // The info screen shows both the home name and the device name.
        assertTrue(PhoneScreens.texts(info).containsAll(java.util.Arrays.asList("Den", "Den AC")));

        info.findViewById(R.id.modify_device_name).performClick();
        final Activity edit = PhoneScreens.follow(info);
        // "Study room AC" is over the device name limit; "Study AC" is accepted.
        rename(info, edit, R.id.device_name, "Study room AC", R.string.devicename_too_long, "Study AC");

        // Delete, then confirm. The device list is reopened and shows its empty tip, since the
        // home held only this device.
        info.findViewById(R.id.del_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(ConfirmDialog.ID_CONFIRM_BUTTON).performClick();
        assertTrue(PhoneScreens.until(() -> info.isFinishing(), 10000));
        final Activity after = open(ActivityDevices.class);
        assertTrue(PhoneScreens.until(() -> after.findViewById(R.id.not_data_tip).isShown(), 10000));
    }

    @Test
    public void anInvitationArrivesAndIsAcceptedInTheMessageCenter() throws Exception {
        long home = server.addHome(server.addUser("1390000" + (3000 + sUsers), "secret1", "Ann"), "Barn");
        // The invitation queues pushes for the user on the server; takePushes drains them.
        server.invite(home, me);
        open(ActivityHomes.class);
        // the push service hands the cloud's pushes to the phone
        for (String push : server.takePushes(me)) {
            // Each push goes out as the push library's notification-received broadcast. It is
            // limited to the app's package and carries the push text as EXTRA_EXTRA, so the app's
            // own receiver gets it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, push));
        }
        // Lets the receivers run and store the message before the message center is opened.
        PhoneScreens.idle(1000);
        Activity messages = open(ActivityMessageCenter.class);
        final ListView list = (ListView) messages.findViewById(R.id.listview);
        // The invitation row is found by its text, and its accept button is tapped.
        PhoneScreens.row(list, "Ann invites you to the home Barn").findViewById(R.id.btn_yes).performClick();
        // The row shows btn_yes_icon once the server has accepted, and the home then appears in
        // the homes list.
        assertTrue(PhoneScreens.until(() -> PhoneScreens.row(list, "Ann invites you to the home Barn").findViewById(R.id.btn_yes_icon).isShown(), 10000));
        assertTrue(listed("Barn"));
    }

    @Test
    public void theSettingsOpenAccountSecurityAndAboutAndTheQuitRowLogsOut() throws Exception {
        // Tab 4 is the "me" tab; its setting row opens the settings screen.
        final Activity setting = PhoneScreens.open(PhoneScreens.openTab(4).findViewById(R.id.setting));
        assertEquals(ActivityAccountSecurity.class, PhoneScreens.open(setting.findViewById(R.id.setting_account)).getClass());
        assertEquals(ActivityAbout.class, PhoneScreens.open(setting.findViewById(R.id.setting_about)).getClass());
        TextView quit = (TextView) setting.findViewById(R.id.tv_quit);
        assertEquals(setting.getString(R.string.quit), quit.getText().toString());
        quit.performClick();
        // The quit dialog's confirm button is update_dialog_update; it logs out and closes
        // settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_update).performClick();
        assertTrue(PhoneScreens.until(() -> setting.isFinishing(), 10000));
        assertFalse(MainApplication.isAccountLogined());
    }

    @Test
    public void theAfterSalesRowsOpenTheirPages() throws Exception {
        Activity service = PhoneScreens.open(PhoneScreens.openTab(4).findViewById(R.id.sale_service));
        // Each pair is a row's view id and the string its page must show.
        int[][] rows = {{R.id.sale_install, R.string.install_repair}, {R.id.sale_query_schedule, R.string.schedule_query},
                {R.id.sale_network, R.string.service_network}};
        for (int[] row : rows) {
            Activity page = PhoneScreens.open(service.findViewById(row[0]));
            assertTrue(PhoneScreens.texts(page).contains(page.getString(row[1])));
        }
    }

    @Test
    public void anAppliancesProductCodeIsScannedAndUploaded() throws Exception {
        long home = server.addHome(me, "Den");
        // The id base 4600000 keeps this appliance apart from the one in
        // aDeviceIsShownRenamedAndDeleted.
        server.addAppliance(home, new standin.ApplianceServer.Appliance(4600000L + sUsers, "SN00000000000000000000000AC46" + (100 + sUsers), (byte) 0xAC), "Den AC");
        Activity service = PhoneScreens.open(PhoneScreens.openTab(4).findViewById(R.id.sale_service));
        // top_bar_right asks first in an AlertDialog. Its positive button opens the screen that
        // picks the appliance whose code is scanned.
        service.findViewById(R.id.top_bar_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity select = PhoneScreens.follow(service);
        final ListView list = (ListView) select.findViewById(R.id.device_list);
        assertTrue(PhoneScreens.until(() -> PhoneScreens.row(list, "Den AC") != null, 10000));
        View row = PhoneScreens.row(list, "Den AC");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity capture = PhoneScreens.follow(select);
        assertEquals(ActivityCapture.class, capture.getClass());
        showCode(capture, "PC-0001");
        // The scanner's result code and intent are handed back by hand, as Robolectric does not
        // deliver them.
        shadowOf(select).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        final Dialog upload = ShadowDialog.getLatestDialog();
        // The upload dialog shows the scanned code; right starts the upload.
        assertEquals("PC-0001", ((TextView) upload.findViewById(R.id.device_code)).getText().toString());
        upload.findViewById(R.id.right).performClick();
        // The expected status is custom_service_upload_suc formatted with 2, the same way the
        // screen formats it.
        final String done = select.getString(R.string.custom_service_upload_suc, 2);
        assertTrue(PhoneScreens.until(() -> done.equals(((TextView) upload.findViewById(R.id.upload_status)).getText().toString()), 10000));
    }

    @Test
    public void aMemberIsToldThatTheOwnerAddsTheAppliances() throws Exception {
        // The user is only a member of another user's home, "Pier", which has no appliances.
        server.addMember(server.addHome(server.addUser("1390000" + (4000 + sUsers), "secret1", "Ann"), "Pier"), me);
        // Tab 2 is the devices tab; tapping its top bar title opens a popup listing the user's
        // homes.
        final View devices = PhoneScreens.openTab(2);
        // the member's home, picked from the homes the title lists
        View bar = devices.findViewById(R.id.common_top_bar);
        bar.findViewById(R.id.top_bar_title).performClick();
        // The popup is only held in the private field mCenterPop, so it is read by reflection to
        // reach its list.
        java.lang.reflect.Field menu = bar.getClass().getDeclaredField("mCenterPop");
        menu.setAccessible(true);
        final ListView homes = (ListView) ((android.widget.PopupWindow) menu.get(bar)).getContentView().findViewById(R.id.list);
        // Waits for both the member's home and the user's own home, so the popup is fully loaded
        // before a pick.
        assertTrue(PhoneScreens.until(() -> PhoneScreens.row(homes, "Pier") != null && PhoneScreens.row(homes, "Eve's home") != null, 10000));
        View pier = PhoneScreens.row(homes, "Pier");
        // The click passes the adapter's item id for that position, as a real tap would.
        homes.performItemClick(pier, homes.getPositionForView(pier), homes.getItemIdAtPosition(homes.getPositionForView(pier)));
        final TextView title = (TextView) bar.findViewById(R.id.top_bar_title);
        // Picking the home sets the title and, with no appliances there, shows the empty tip.
        assertTrue(PhoneScreens.until(() -> "Pier".equals(title.getText().toString()) && devices.findViewById(R.id.not_data_tip).isShown(), 10000));

        // As a member, tapping the empty tip opens the tip dialog instead of adding an appliance.
        devices.findViewById(R.id.not_data_tip).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(tip.getContext().getString(R.string.tip), ((TextView) tip.findViewById(R.id.content_title)).getText().toString());
    }

    /** The scanner's camera sees the text as a QR code; the scanner hands it back. */
    private static void showCode(Activity capture, String text) throws Exception {
        // The camera is read from the private field mCamera, by reflection.
        java.lang.reflect.Field field = ActivityCapture.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is drawn at exactly the preview size, so one matrix cell maps to one pixel.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame: width*height luminance bytes followed by half as many chroma bytes,
        // left at 0. A 640x480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written: a dark module is 0 and a light one is 255,
                // which is stored as the byte -1.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        ((ShadowCamera) org.robolectric.shadow.api.Shadow.extract(camera)).invokePreviewCallback(frame);
        // The decode and the finish must both happen within that callback, since the check follows
        // at once.
        assertTrue(capture.isFinishing());
    }
}
