/*
 * Robolectric tests that drive the login, register and forgotten-password screens by typing into
 * their EditText fields and clicking buttons, then read the latest toast or whether the screen is
 * finishing. setUp starts a new CloudServer before every test, so accounts added with addUser
 * exist only for that test, and clears the login flag. Server replies arrive asynchronously, so
 * those tests wait, either for a fixed time with PhoneScreens.idle or with PhoneScreens.until
 * polling a condition up to a limit. Local input checks answer at once, so their toasts are read
 * right after the click.
 */
package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.branoro.ai.appliances.activitys.ActivityForgetPsw;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivityModifyMobilePsw;
import com.branoro.ai.appliances.activitys.ActivityRegist;
import com.branoro.ai.appliances.utilitys.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Account jobs through their screens: log in, register, reset the password, and the input checks. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // Accounts added here and codes read back through verifyCode belong to this server only.
        server = PhoneScreens.startCloud();
        PhoneLaunchTest.skipGuide();
        // each test starts the program anew: no one is logged in
        MainApplication.setLogin(false);
    }


    /**
     * Starts the given screen from an explicit Intent on the application context, without reaching
     * it through other screens.
     */
    private static Activity open(Class<? extends Activity> type) throws Exception {
        return PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Replaces the whole text of the field with the given id, so a later call on the same field
     * overwrites the earlier value.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The latest toast stays the latest until another is shown, which is why each check reads it
     * right after the click it belongs to.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Three clicks trip three local checks in turn: an empty account, a malformed account, then a
     * password of five characters. The screen must stay open after all of them.
     */
    @Test
    public void loginRefusesAnEmptyOrMalformedAccountAndAShortPassword() throws Exception {
        Activity login = open(ActivityLogin.class);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.please_input_phone_number_email), toast());
        type(login, R.id.edit_account, "not-an-account");
        type(login, R.id.edit_psw, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.mail_or_phone_number_error), toast());
        // A well-formed mobile number, so that only the password length can be refused.
        type(login, R.id.edit_account, "13800000002");
        type(login, R.id.edit_psw, "12345");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.password_too_short), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() throws Exception {
        server.addUser("13800000003", "secret1", "Bob");
        Activity login = open(ActivityLogin.class);
        type(login, R.id.edit_account, "13800000003");
        type(login, R.id.edit_psw, "wrong12");
        login.findViewById(R.id.btn_login).performClick();
        // No toast is checked here; the 8 s wait gives the server's refusal time to come back,
        // after which the screen must still be open and no account logged in.
        PhoneScreens.idle(8000);
        assertFalse(login.isFinishing());
        assertFalse(MainApplication.isAccountLogined());
    }

    @Test
    public void registerByEmailLogsTheNewAccountIn() throws Exception {
        final Activity regist = open(ActivityRegist.class);
        type(regist, R.id.edit_account, "dan@example.com");
        type(regist, R.id.edit_psw, "secret1");
        regist.findViewById(R.id.btn_regist).performClick();
        // Up to 15 s for the register screen to finish, which together with the login flag shows
        // that the new account was registered and logged in.
        assertTrue(PhoneScreens.until(() -> regist.isFinishing(), 15000));
        assertTrue(MainApplication.isAccountLogined());
    }

    @Test
    public void registeringAnExistingAccountSaysItIsRegistered() throws Exception {
        server.addUser("eve@example.com", "secret1", "Eve");
        // Unlike the other tests, login is reached through tab 4's personal info area and register
        // through the login screen's link.
        Activity login = PhoneScreens.open(PhoneScreens.openTab(4).findViewById(R.id.personal_info_area));
        final Activity regist = PhoneScreens.open(login.findViewById(R.id.regist));
        type(regist, R.id.edit_account, "eve@example.com");
        type(regist, R.id.edit_psw, "secret2");
        regist.findViewById(R.id.btn_regist).performClick();
        final String registered = regist.getString(R.string.register_account_exist_msg);
        // Polls up to 10 s for the account-exists message, since it comes from the server's reply.
        assertTrue(PhoneScreens.until(() -> registered.equals(toast()), 10000));
        assertFalse(regist.isFinishing());
    }

    @Test
    public void registerByMobileWithTheTextedPasswordCode() throws Exception {
        final Activity regist = open(ActivityRegist.class);
        type(regist, R.id.edit_account, "13800000006");
        // Asks the server for a code; the next line waits until the server has recorded one for
        // this number.
        regist.findViewById(R.id.getPsw).performClick();
        assertTrue(PhoneScreens.until(() -> server.verifyCode("13800000006") != null, 10000));
        // The recorded code is typed as the password.
        type(regist, R.id.edit_psw, server.verifyCode("13800000006"));
        regist.findViewById(R.id.btn_regist).performClick();
        assertTrue(PhoneScreens.until(() -> regist.isFinishing(), 15000));
        assertTrue(MainApplication.isAccountLogined());
    }

    @Test
    public void resetPasswordByMobileThenLogInWithTheNewOne() throws Exception {
        server.addUser("13800000005", "secret1", "Cid");
        Activity forget = open(ActivityForgetPsw.class);
        type(forget, R.id.edit_account, "13800000005");
        // A mobile account moves on to another screen, which follow returns; the next line
        // requires it to be ActivityModifyMobilePsw.
        forget.findViewById(R.id.btn_next_step).performClick();
        final Activity reset = PhoneScreens.follow(forget);
        assertEquals(ActivityModifyMobilePsw.class, reset.getClass());
        reset.findViewById(R.id.getPsw).performClick();
        // A fixed 2 s wait rather than polling, so the server must have recorded the code by then
        // or verifyCode returns nothing to type.
        PhoneScreens.idle(2000);
        type(reset, R.id.edit_psw, server.verifyCode("13800000005"));
        type(reset, R.id.edit_newPsw, "secret2");
        reset.findViewById(R.id.verify_button).performClick();
        // Once the reset screen finishes, logging in with the new password proves the change was
        // stored.
        assertTrue(PhoneScreens.until(() -> reset.isFinishing(), 10000));
        PhoneLaunchTest.logIn("13800000005", "secret2");
    }

    @Test
    public void resetPasswordByEmailSendsTheMailAndRefusesAMalformedAccount() throws Exception {
        server.addUser("ivy@example.com", "secret1", "Ivy");
        final Activity forget = open(ActivityForgetPsw.class);
        // An account ending in "@" is refused locally with the malformed-account toast, before
        // anything is sent.
        type(forget, R.id.edit_account, "ivy@");
        forget.findViewById(R.id.btn_next_step).performClick();
        assertEquals(forget.getString(R.string.mail_or_phone_number_error), toast());
        type(forget, R.id.edit_account, "ivy@example.com");
        forget.findViewById(R.id.btn_next_step).performClick();
        // The well-formed address makes the screen finish, then the toast names the address the
        // mail was sent to.
        assertTrue(PhoneScreens.until(() -> forget.isFinishing(), 10000));
        assertEquals(forget.getString(R.string.send_note, "ivy@example.com"), toast());
    }
}
