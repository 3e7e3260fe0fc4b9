/*
 * Runs the app's launch path under Robolectric against a fresh cloud server object. A first-start
 * flag kept in the app's preferences decides whether a launch lands on the guide or the main
 * screen. The logIn and skipGuide helpers are also used by other tests, to bring a user onto the
 * main screen logged in.
 */
package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivityMain;
import com.branoro.ai.appliances.activitys.ActivityStart;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.MideaPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/** The launch path: launcher -> login (auto-login or splash) -> guide on the first start, main screen later. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLaunchTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = PhoneScreens.startCloud();
    }


    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() throws Exception {
        setFirstStart(true);
        Activity guide = PhoneScreens.launch();
        assertEquals(ActivityStart.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Jumps to the guide's last page, which holds the experience_immediately button; the idle
        // lets the page change settle.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        PhoneScreens.idle(500);
        guide.findViewById(R.id.experience_immediately).performClick();
        Activity main = PhoneScreens.follow(guide);
        assertEquals(ActivityMain.class, main.getClass());

        // A second launch in the same test lands on the main screen, so passing the guide ends the
        // first start.
        assertEquals(ActivityMain.class, PhoneScreens.launch().getClass());
    }

    @Test
    public void aLoginIsRepeatedOnTheNextStart() throws Exception {
        server.addUser("13800000001", "secret1", "Ann");
        skipGuide();
        logIn("13800000001", "secret1");
        // Clears only the in-memory login. The next launch must then log in again from what the
        // earlier login stored, which the wait below checks within 15000 ms.
        MainApplication.setLogin(false);

        Activity main = PhoneScreens.launch();
        assertEquals(ActivityMain.class, main.getClass());
        assertTrue(PhoneScreens.until(() -> MainApplication.isAccountLogined(), 15000));
    }

    /** Logs in as a user does: started from the launcher, the "me" tab's account row opens the login screen. */
    public static void logIn(String account, String password) throws Exception {
        MainApplication.setLogin(false); // an earlier test's login, kept in the JVM, is not this start's
        // Opening tab 4 launches the app first; then its personal_info_area row opens the login
        // screen.
        final Activity login = PhoneScreens.open(PhoneScreens.openTab(4).findViewById(R.id.personal_info_area));
        assertEquals(ActivityLogin.class, login.getClass());
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_psw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only after the server accepts the account, and then the app
        // reports a login.
        assertTrue(PhoneScreens.until(() -> login.isFinishing(), 15000));
        assertTrue(MainApplication.isAccountLogined());
    }

    public static void skipGuide() {
        setFirstStart(false);
    }

    private static void setFirstStart(boolean first) {
        // The flag is written through the preferences object and persisted by save.
        MideaPreferences prefs = MideaPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setFirstLauncher(first);
        prefs.save();
    }
}
