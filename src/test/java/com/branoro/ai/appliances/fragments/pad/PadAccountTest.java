/*
 * Robolectric tests of the pad's account pages. startPad starts a cloud server with one user and
 * logs that user in through PhoneScreens.padMain, keeping the activity controller. openAccountRow
 * then opens settings, the account row in the left pane and one row of the right pane's list. Each
 * test edits fields on the page that opens and checks the toast, the shown texts or the saved
 * config. stopCloud ends the activity's lifecycle, if one started, and stops the cloud.
 */
package com.branoro.ai.appliances.fragments.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadMain;
import com.branoro.ai.appliances.utility.PropertyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The pad's account pages, from the settings of its main screen, against the cloud stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PadAccountTest {
    private CloudServer cloud;
    private ActivityController<ActivityPadMain> mainScreen;
    private ActivityPadMain main;

    @After
    public void stopCloud() {
        // Runs pause, stop and destroy in order, and only if startPad created the screen.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        cloud.stop();
    }

    /**
     * Returns the fragment currently in the given container; these tests use the left and right
     * panes.
     */
    private Fragment pane(int id) {
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    private static void clickRow(Fragment page, int list, int position) throws Exception {
        ListView rows = (ListView) page.getView().findViewById(list);
        // getChildAt counts only laid-out rows, so the position must be among the rows on screen.
        // The item id passed is simply the position.
        rows.performItemClick(rows.getChildAt(position), position, position);
        // Gives the click's page change time to happen before the caller looks at the panes.
        PhoneScreens.idle(500);
    }

    /** Ann logs in from the pad's start. */
    private void startPad() throws Exception {
        cloud = PhoneScreens.startCloud();
        cloud.addUser("ann@example.com", "secret1", "Ann");
        mainScreen = PhoneScreens.padMain("ann@example.com", "secret1");
        main = mainScreen.get();
    }

    /** Ann logs in from the pad's start, opens settings, its account row, and the account page's row at the position. */
    private Fragment openAccountRow(int position) throws Exception {
        startPad();
        // Lets the main screen finish loading after login before settings is opened.
        PhoneScreens.idle(2000);
        main.findViewById(R.id.app_setting).performClick();
        PhoneScreens.idle(500);
        // Row 0 of the settings list opens the account page.
        clickRow(pane(R.id.left), R.id.top_list, 0);
        clickRow(pane(R.id.right), R.id.list_item, position);
        // The page opened by the right-hand row replaces the left pane. Position 0 opens the
        // nickname form and position 1 the password form.
        return pane(R.id.left);
    }

    @Test
    public void theAboutPageShowsTheCopyright() throws Exception {
        startPad();
        // nothing on the pad opens the about page
        main.getSupportFragmentManager().beginTransaction().replace(R.id.left, new FragmentAbout()).commitNow();
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        assertTrue(PhoneScreens.texts(main).contains(main.getString(R.string.formater_copy_right, year)));
    }

    @Test
    public void theNewNicknameIsSavedOnTheCloud() throws Exception {
        Fragment page = openAccountRow(0);
        ((EditText) page.getView().findViewById(R.id.edit_nickname)).setText("Annie");
        page.getView().findViewById(R.id.finish).performClick();
        // Gives the cloud request and the return to settings time to finish.
        PhoneScreens.idle(3000);
        assertEquals(main.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // back on the settings, whose account row shows the new name
        assertTrue(PhoneScreens.texts(main).toString(), PhoneScreens.texts(main).contains("Annie"));
    }

    @Test
    public void theNewPasswordIsSavedOnTheCloudAndATooShortOneRefused() throws Exception {
        Fragment page = openAccountRow(1);
        ((EditText) page.getView().findViewById(R.id.edit_oldPsw)).setText("secret1");
        ((EditText) page.getView().findViewById(R.id.edit_newPsw)).setText("abc");
        // "abc" has three characters and is refused with the too-short toast, before the valid
        // retry below.
        page.getView().findViewById(R.id.finish).performClick();
        assertEquals(main.getString(R.string.password_too_short), ShadowToast.getTextOfLatestToast());

        ((EditText) page.getView().findViewById(R.id.edit_newPsw)).setText("secret2");
        page.getView().findViewById(R.id.finish).performClick();
        PhoneScreens.idle(3000);
        assertEquals(main.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // After success, the saved login password config holds the new password.
        assertEquals("secret2", PropertyManager.getConfig("login_acount_password"));
    }
}
