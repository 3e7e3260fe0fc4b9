/*
 * Runs the pad program from its own launcher against the local cloud server. Each test clears the
 * first-start flag, launches ActivityPadStart and lands on ActivityPadLogin. From there it drives
 * login, registration by mail or by mobile, or one of the two forgotten-password paths. Fields are
 * typed and buttons clicked as a user would, and PhoneScreens.idle gives server answers time to
 * arrive. Each step is checked by a toast or by the activity the application was asked to start
 * next. Later screens are started from those recorded intents one by one, so a test walks its
 * chain of screens in order.
 */
package com.branoro.ai.appliances.activitys.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.MideaPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/**
 * The pad program from its start screen, against the cloud stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PadScreensTest {
    private CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        // Every test gets a fresh server holding one mail account; a test that needs a mobile
        // account adds it itself.
        cloud = PhoneScreens.startCloud();
        cloud.addUser("ann@example.com", "secret1", "Ann");
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    private Activity padLogin() throws Exception {
        // not the first start: the start screen goes straight on to the login screen
        MideaPreferences preferences = MideaPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setFirstLauncher(false);
        preferences.save();
        // the pad's own launcher entry, which marks the program as the pad
        Activity login = PhoneScreens.launch("ActivityPadStart");
        assertEquals(ActivityPadLogin.class, login.getClass());
        // Checked in every test, so each one runs with the program in pad mode.
        assertTrue(MainApplication.isPad());
        return login;
    }

    private void login(Activity screen, String account, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.login_edit_mail)).setText(account);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        // Three seconds of real idling give the server's login answer time to arrive; callers
        // check the outcome through started activities or toasts.
        PhoneScreens.idle(3000);
    }

    @Test
    public void padStartsAtLoginAndLoginOpensTheMainScreen() throws Exception {
        Activity screen = padLogin();
        login(screen, "ann@example.com", "secret1");
        // getNextStartedActivity removes and returns the next recorded start. The first one after
        // login must be the main screen, with the logged-in user id as a string extra.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPadMain.class.getName(), main.getComponent().getClassName());
        assertEquals(String.valueOf(MainApplication.getUserId()), main.getStringExtra("userId"));
        // The login screen finishes itself once it has started the main screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordStaysOnLoginAndAnEmptyAccountSendsNothing() throws Exception {
        Activity screen = padLogin();
        login(screen, "", "secret1");
        // An empty account is refused on the screen itself with this toast.
        assertEquals(screen.getString(R.string.login_regist_accout_null), ShadowToast.getTextOfLatestToast());
        login(screen, "ann@example.com", "wrong");
        // The wrong password gets the server's answer but starts no screen. Null also shows that
        // the empty-account attempt recorded no start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private android.view.View form(Activity screen) {
        // The registration forms are fragments placed in main_container. findFragmentById returns
        // whichever fragment is there now, so calling this again after a switch gives the new
        // form.
        return ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    private void type(android.view.View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void assertMainStarted() {
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPadMain.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aNewMailAccountRegistersAndOpensTheMainScreen() throws Exception {
        Activity screen = padLogin();
        screen.findViewById(R.id.phone_regist).performClick();
        // The short idle lets the fragment switch complete before its view is looked up.
        PhoneScreens.idle(300);
        android.view.View form = form(screen);
        type(form, R.id.edit_nick_name, "Carl");
        type(form, R.id.edit_mail_rgt, "carl@example.com");
        type(form, R.id.edit_psw_rgt, "abc");
        form.findViewById(R.id.btn_regist).performClick();
        // A three-letter password is refused on the screen with the too-short toast, and the same
        // form is then retried with a longer one.
        assertEquals(screen.getString(R.string.password_too_short), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_psw_rgt, "secret1");
        form.findViewById(R.id.btn_regist).performClick();
        PhoneScreens.idle(3000);
        assertMainStarted();
    }

    @Test
    public void aNewMobileAccountRegistersWithTheCodeSentToIt() throws Exception {
        Activity screen = padLogin();
        screen.findViewById(R.id.phone_regist).performClick();
        PhoneScreens.idle(300);
        // The mail form's own phone_regist link switches to the mobile form, so form(screen) is
        // read again afterwards.
        form(screen).findViewById(R.id.phone_regist).performClick();
        PhoneScreens.idle(300);
        android.view.View form = form(screen);
        type(form, R.id.edit_phone_number, "13800138000");
        form.findViewById(R.id.send_verify_code_button).performClick();
        // Asking for the code makes the server keep one for the number; after the idle, verifyCode
        // reads it back so the form is filled as a user reading the message would.
        PhoneScreens.idle(2000);
        type(form, R.id.edit_nick_name, "Dora");
        type(form, R.id.edit_psw_rgt, "secret1");
        type(form, R.id.edit_verify_code, cloud.verifyCode("13800138000"));
        form.findViewById(R.id.btn_regist).performClick();
        PhoneScreens.idle(3000);
        assertMainStarted();
    }

    /** Touches the screen where the view showing the text lies, as a finger does. */
    private void tap(android.view.View bar, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
        bar.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View shown = found.get(0);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        // Targets the centre of the first matching view in window coordinates. For example, a view
        // at (100, 20) sized 80 by 40 is touched at (140, 40). found.get(0) throws if no view
        // shows the text.
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        // The down and up events go to the root view at the same point, 50 ms apart, so the normal
        // touch dispatch decides which view gets the tap.
        shown.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToTheMobile() throws Exception {
        // A mobile-number account just for this test, since this reset path sends its code to a
        // number.
        cloud.addUser("13800138001", "secret1", "Eve");
        Activity screen = padLogin();
        screen.findViewById(R.id.forget_password).performClick();
        // Each screen is started from the intent the one before it recorded, in order: forgot,
        // verify, modify, then login.
        Activity forgot = PhoneScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) forgot.findViewById(R.id.login_edit_mail)).setText("13800138001");
        forgot.findViewById(R.id.btn_next_step).performClick();
        Activity verify = PhoneScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        verify.findViewById(R.id.send_verify_code_button).performClick();
        PhoneScreens.idle(2000);
        ((EditText) verify.findViewById(R.id.edit_verfiy)).setText(cloud.verifyCode("13800138001"));
        verify.findViewById(R.id.verify_button).performClick();
        PhoneScreens.idle(2000);
        Activity modify = PhoneScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) modify.findViewById(R.id.edit_password)).setText("secret2");
        // The finish control sits in the modify screen's custom action bar and is reached by a
        // touch through tap.
        tap(((android.support.v7.app.AppCompatActivity) modify).getSupportActionBar().getCustomView(), modify.getString(R.string.finish));
        PhoneScreens.idle(2000);
        Activity login = PhoneScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Reaching the main screen with the new password shows the server stored the reset.
        login(login, "13800138001", "secret2");
        assertMainStarted();
    }

    @Test
    public void aForgottenPasswordSendsTheResetMail() throws Exception {
        Activity screen = padLogin();
        screen.findViewById(R.id.forget_password).performClick();
        Activity forgot = PhoneScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) forgot.findViewById(R.id.login_edit_mail)).setText("ann@");
        forgot.findViewById(R.id.btn_next_step).performClick();
        // A partial address is refused on the screen with the format toast, and no screen is
        // started until a full address is entered.
        assertEquals(forgot.getString(R.string.account_format_incorrect), ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.login_edit_mail)).setText("ann@example.com");
        forgot.findViewById(R.id.btn_next_step).performClick();
        PhoneScreens.idle(3000);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPadMailSend.class.getName(), sent.getComponent().getClassName());
        // A mail account's reset goes on to the mail-sent screen, which gets the address as the
        // "mail" extra.
        assertEquals("ann@example.com", sent.getStringExtra("mail"));
    }
}
