/*
 * A Robolectric test of the pad's create-home form. setUp starts a cloud server with one user who
 * has no home, the test logs in through PhoneScreens.padMain, and stopCloud ends the screen's
 * lifecycle and stops the cloud.
 */
package com.branoro.ai.appliances.fragments.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadMain;
import com.branoro.ai.appliances.utilitys.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The pad's home pages against the cloud stand-in: creating the user's first home. */
@RunWith(RobolectricTestRunner.class)
public class PadHomeTest {
    private CloudServer cloud;
    private ActivityController<ActivityPadMain> mainScreen;

    @Before
    public void setUp() throws Exception {
        // A fresh cloud for each test, whose only user has no home yet.
        cloud = PhoneScreens.startCloud();
        cloud.addUser("ann@example.com", "secret1", "Ann");
    }

    @After
    public void stopCloud() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        cloud.stop();
    }

    @Test
    public void aNamedHomeIsCreatedAndAnEmptyNameIsRefused() throws Exception {
        mainScreen = PhoneScreens.padMain("ann@example.com", "secret1");
        final ActivityPadMain main = mainScreen.get();
        // Lets the main screen load the user's homes, none here, before the family menu is used.
        PhoneScreens.idle(2000);
        // a user without a home: the family menu offers to enter or create one
        main.findViewById(R.id.midea_family).performClick();
        PhoneScreens.idle(500);
        // The family page in the left pane and the form it opens both use the id btn_create_home:
        // here it opens the form, and below it submits it.
        main.getSupportFragmentManager().findFragmentById(R.id.left).getView().findViewById(R.id.btn_create_home).performClick();
        PhoneScreens.idle(300);
        FragmentCreateHome form = (FragmentCreateHome) main.getSupportFragmentManager().findFragmentById(R.id.left);

        ((EditText) form.getView().findViewById(R.id.edit_home_name)).setText("");
        form.getView().findViewById(R.id.btn_create_home).performClick();
        PhoneScreens.idle(100);
        // An empty name is refused with a toast, and the form stays in the left pane.
        assertEquals(main.getString(R.string.input_valid_info), ShadowToast.getTextOfLatestToast());

        ((EditText) form.getView().findViewById(R.id.edit_home_name)).setText("Lake house");
        form.getView().findViewById(R.id.btn_create_home).performClick();
        // Creating the home replaces the left pane with the home page; the check polls for up to 5
        // s.
        assertTrue(PhoneScreens.until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentById(R.id.left) instanceof FragmentPadMideaHome;
            }
        }, 5000));
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.left);
        assertEquals("Lake house", home.getArguments().getString("homeName"));
        // The page gets the user id as the decimal string of MainApplication.getUserId().
        assertEquals(String.valueOf(MainApplication.getUserId()), home.getArguments().getString("userId"));
    }
}
