package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.ai.appliances.activitys.ActivityAbout;
import com.branoro.ai.appliances.activitys.ActivityAboutDetail;
import com.branoro.ai.appliances.activitys.ActivityBindMobile;
import com.branoro.ai.appliances.activitys.ActivityFaultHandling;
import com.branoro.ai.appliances.activitys.ActivityModifyPassword;
import com.branoro.ai.appliances.activitys.ActivitySaledService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Profile and account security of a logged-in user, the about screens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneProfileTest {
    private static int sUsers;
    private CloudServer server;
    private String account;

    @Before
    public void setUp() throws Exception {
        server = PhoneScreens.startCloud();
        PhoneLaunchTest.skipGuide();
        account = "1380000" + (2000 + ++sUsers);
        server.addUser(account, "secret1", "Fay");
        PhoneLaunchTest.logIn(account, "secret1");
    }

    private static Activity open(Intent intent) throws Exception {
        return PhoneScreens.start(intent);
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        final Activity modify = open(intent(ActivityModifyPassword.class));
        ((EditText) modify.findViewById(R.id.edit_oldPsw)).setText("secret1");
        ((EditText) modify.findViewById(R.id.edit_newPsw)).setText("secret1");
        modify.findViewById(R.id.top_bar_right).performClick();
        assertEquals(modify.getString(R.string.new_passworad_cannot_equals_with_old_password), ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edit_newPsw)).setText("secret9");
        modify.findViewById(R.id.top_bar_right).performClick();
        assertTrue(PhoneScreens.until(() -> modify.isFinishing(), 10000));
        PhoneLaunchTest.logIn(account, "secret9");
    }

    @Test
    public void aboutShowsTheVersionAndTheHelpPages() throws Exception {
        Activity about = open(intent(ActivityAbout.class));
        assertTrue(PhoneScreens.texts(about).contains("Version 1.0"));
        Activity help = open(intent(ActivityAboutDetail.class).putExtra(ActivityAboutDetail.EXTRA_TYPE, ActivityAboutDetail.TYPE_USER_HELP));
        assertEquals(help.getString(R.string.help_user_text), ((TextView) help.findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void afterSalesRowsOpenTheirPages() throws Exception {
        Activity service = open(intent(ActivitySaledService.class));
        android.widget.ListView rows = (android.widget.ListView) service.findViewById(R.id.account_list_1);
        rows.performItemClick(null, 0, 0);
        assertEquals(ActivityFaultHandling.class, PhoneScreens.follow(service).getClass());
    }

    @Test
    public void bindAMobileNumberWithItsCode() throws Exception {
        final Activity bind = open(intent(ActivityBindMobile.class));
        ((EditText) bind.findViewById(R.id.edit_account)).setText("1390000" + (3000 + sUsers));
        bind.findViewById(R.id.top_bar_right).performClick();
        assertEquals(bind.getString(R.string.input_verify_code), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.getPsw).performClick();
        assertTrue(PhoneScreens.until(() -> server.verifyCode("1390000" + (3000 + sUsers)) != null, 10000));
        ((EditText) bind.findViewById(R.id.edit_psw)).setText(server.verifyCode("1390000" + (3000 + sUsers)));
        bind.findViewById(R.id.top_bar_right).performClick();
        assertTrue(PhoneScreens.until(() -> bind.isFinishing(), 10000));
    }
}
