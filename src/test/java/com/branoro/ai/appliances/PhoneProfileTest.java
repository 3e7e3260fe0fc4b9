package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.activitys.ActivityAbout;
import com.branoro.ai.appliances.activitys.ActivityApplianceConfigure;
import com.branoro.ai.appliances.activitys.ActivityBindMobile;
import com.branoro.ai.appliances.activitys.ActivityFamilyList;
import com.branoro.ai.appliances.activitys.ActivityFaultHandling;
import com.branoro.ai.appliances.activitys.ActivityGenerallySetting;
import com.branoro.ai.appliances.activitys.ActivityHelpList;
import com.branoro.ai.appliances.activitys.ActivityModifyPassword;
import com.branoro.ai.appliances.activitys.ActivitySaledService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.CloudServer;

/** Profile and account security of a logged-in user, the about screens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneProfileTest {
    /**
     * Counts setUp runs across the whole class, so its value depends on how many tests have
     * already run; it is never reset.
     */
    private static int sUsers;
    private CloudServer server;
    private String account;

    @Before
    public void setUp() throws Exception {
        server = PhoneScreens.startCloud();
        PhoneLaunchTest.skipGuide();
        // The parentheses make the addition happen before the concatenation. For example, the
        // first run gives sUsers 1, so the account is "1380000" + 2001 = "13800002001"; without
        // them it would be "138000020001".
        account = "1380000" + (2000 + ++sUsers);
        server.addUser(account, "secret1", "Fay");
        // The user must exist on the server before the login, which is why addUser comes first.
        PhoneLaunchTest.logIn(account, "secret1");
    }

    /** The settings screen, opened from the "me" tab of the main screen. */
    private static Activity settings() throws Exception {
        // Each call launches the program again from the launcher, so every settings screen sits on
        // top of a newly built main screen.
        return PhoneScreens.open(PhoneScreens.openTab(4).findViewById(R.id.setting));
    }

    /** The account security screen, opened from the settings. */
    private static Activity security() throws Exception {
        return PhoneScreens.open(settings().findViewById(R.id.setting_account));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        final Activity modify = PhoneScreens.open(security().findViewById(R.id.setting_password));
        assertEquals(ActivityModifyPassword.class, modify.getClass());
        ((EditText) modify.findViewById(R.id.edit_oldPsw)).setText("secret1");
        ((EditText) modify.findViewById(R.id.edit_newPsw)).setText("secret1");
        // The first attempt reuses the old password as the new one, so the screen only shows a
        // toast and stays open.
        modify.findViewById(R.id.top_bar_right).performClick();
        assertEquals(modify.getString(R.string.new_passworad_cannot_equals_with_old_password), ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edit_newPsw)).setText("secret9");
        modify.findViewById(R.id.top_bar_right).performClick();
        // With a different new password the screen finishes once the server has answered; this
        // waits up to 10 s of looper time.
        assertTrue(PhoneScreens.until(() -> modify.isFinishing(), 10000));
        // logged out from the settings, then in again with the new password
        final Activity setting = settings();
        setting.findViewById(R.id.tv_quit).performClick();
        // Quitting asks for confirmation in a dialog, and this button is the one that confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_update).performClick();
        assertTrue(PhoneScreens.until(() -> setting.isFinishing(), 10000));
        // Logs in with secret9, the password set above.
        PhoneLaunchTest.logIn(account, "secret9");
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity about = PhoneScreens.open(settings().findViewById(R.id.setting_about));
        assertEquals(ActivityAbout.class, about.getClass());
        // List.contains compares whole strings, so some shown text must be exactly "Version 1.0",
        // not merely contain it.
        assertTrue(PhoneScreens.texts(about).contains("Version 1.0"));
    }

    @Test
    public void theHelpAndAfterSalesListsOpenTheirPages() throws Exception {
        // nothing in the program opens the older configure screen, whose help link opens the help list
        Activity configure = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityApplianceConfigure.class));
        Activity helps = PhoneScreens.open(configure.findViewById(R.id.help_configure_appliances_title));
        assertEquals(ActivityHelpList.class, helps.getClass());
        ((ListView) helps.findViewById(R.id.list_view_id)).performItemClick(null, 0, 0);
        // The item click with a null view still selects position 0; follow then picks up the page
        // that click started.
        Activity help = PhoneScreens.follow(helps);
        assertEquals(help.getString(R.string.help_user_text), ((TextView) help.findViewById(R.id.content_text)).getText().toString());

        // only the older settings screen, which nothing opens, opens the after-sales list
        Activity service = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivitySaledService.class));
        ((ListView) service.findViewById(R.id.account_list_1)).performItemClick(null, 0, 0);
        assertEquals(ActivityFaultHandling.class, PhoneScreens.follow(service).getClass());
    }

    @Test
    public void theGeneralSettingsListTheirRows() throws Exception {
        // nothing in the program opens the general settings
        Activity general = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityGenerallySetting.class));
        // Passing the shown texts as the message makes a failure print what the screen actually
        // displayed.
        assertTrue(PhoneScreens.texts(general).toString(), PhoneScreens.texts(general).containsAll(java.util.Arrays.asList(
                general.getString(R.string.font_size), general.getString(R.string.shake_on_off), general.getString(R.string.msg_push_noti))));
    }

    @Test
    public void bindAMobileNumberWithItsCode() throws Exception {
        final Activity bind = PhoneScreens.open(security().findViewById(R.id.setting_mobile));
        assertEquals(ActivityBindMobile.class, bind.getClass());
        ((EditText) bind.findViewById(R.id.edit_account)).setText("1390000" + (3000 + sUsers));
        // The number is typed but no code has been entered, so confirming only raises the
        // input_verify_code toast.
        bind.findViewById(R.id.top_bar_right).performClick();
        assertEquals(bind.getString(R.string.input_verify_code), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.getPsw).performClick();
        // Uses the counter's current value without incrementing it, so each test pairs its own
        // account with its own number, for example 13800002002 with 13900003002. The code is read
        // from the server once it has been issued.
        assertTrue(PhoneScreens.until(() -> server.verifyCode("1390000" + (3000 + sUsers)) != null, 10000));
        ((EditText) bind.findViewById(R.id.edit_psw)).setText(server.verifyCode("1390000" + (3000 + sUsers)));
        bind.findViewById(R.id.top_bar_right).performClick();
        assertTrue(PhoneScreens.until(() -> bind.isFinishing(), 10000));
    }

    @Test
    public void aPickedHeadImageIsUploadedAndShown() throws Exception {
        View me = PhoneScreens.openTab(4);
        // the upload needs the app's own session, which only a notice-stack login gives (README, Known limits): the older
        // home list, which no screen the phone reaches opens, asks for the homes that way, logging in with the stored account
        PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityFamilyList.class));
        Activity info = PhoneScreens.open(me.findViewById(R.id.personal_info_area));
        // the gallery hands back a 24 x 16 picture, then a 32 x 16 one, which replaces it
        for (int width : new int[] {24, 32}) {
            // The head image screen is opened again on each pass, because the previous one
            // finished after handing back its picture.
            Activity head = PhoneScreens.open(info.findViewById(R.id.rl_photo));
            head.findViewById(R.id.btn_pick_photo).performClick();
            File picture = File.createTempFile("head", ".png");
            // Writes an all-black PNG that is 'width' pixels wide and 16 high; the width alone is
            // what later tells the two pictures apart.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
            // Answers the pick request as the gallery would: RESULT_OK with the file's Uri as the
            // data.
            shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
            assertTrue(PhoneScreens.until(head::isFinishing, 15000));
            // Delivers the head screen's result to the info screen by hand, because each screen
            // here is built separately.
            shadowOf(info).receiveResult(head.getIntent(), Activity.RESULT_OK, shadowOf(head).getResultIntent());
            // Since 24 and 32 differ, a match on the second pass shows that the new picture
            // replaced the first.
            assertTrue(PhoneScreens.until(() -> width(info.findViewById(R.id.head_image_info)) == width, 10000));
        }
        // the me tab, opened again, shows the second
        View again = PhoneScreens.openTab(4);
        // openTab relaunches the main screen, so this checks the picture the me tab loads afresh,
        // not the one already on screen.
        assertTrue(PhoneScreens.until(() -> width(again.findViewById(R.id.menu_photo)) == 32, 10000));
    }

    private static int width(View image) {
        Object shown = ((ImageView) image).getDrawable();
        // Returns 0 while no bitmap is shown, so the until loops keep polling instead of failing
        // on a placeholder drawable.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }
}
