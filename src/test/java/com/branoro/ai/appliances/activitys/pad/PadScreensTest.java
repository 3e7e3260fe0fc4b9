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
        PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPadStart.class));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPadLogin.class.getName(), next.getComponent().getClassName());
        return PhoneScreens.start(next);
    }

    private void login(Activity screen, String account, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.login_edit_mail)).setText(account);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        PhoneScreens.idle(3000);
    }

    @Test
    public void padStartsAtLoginAndLoginOpensTheMainScreen() throws Exception {
        Activity screen = padLogin();
        login(screen, "ann@example.com", "secret1");
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPadMain.class.getName(), main.getComponent().getClassName());
        assertEquals(String.valueOf(MainApplication.getUserId()), main.getStringExtra("userId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordStaysOnLoginAndAnEmptyAccountSendsNothing() throws Exception {
        Activity screen = padLogin();
        login(screen, "", "secret1");
        assertEquals(screen.getString(R.string.login_regist_accout_null), ShadowToast.getTextOfLatestToast());
        login(screen, "ann@example.com", "wrong");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
