package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.branoro.ai.appliances.activitys.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApplianceServer;
import standin.CloudServer;

/** The main screen's appliances tab: the home's appliances from the cloud stand-in, one card each. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = PhoneScreens.startCloud();
        long user = cloud.addUser("13800000002", "secret1", "Ann");
        long home = cloud.addHome(user, "Home");
        cloud.addAppliance(home, new ApplianceServer.Appliance(4400011L, "SN000000000000000000000000AC0011", (byte) 0xAC), "Bedroom AC");
        cloud.addAppliance(home, new ApplianceServer.Appliance(4400012L, "SN000000000000000000000000FA0012", (byte) 0xFA), "Desk fan");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theHomesAppliancesShowAsCards() throws Exception {
        PhoneLaunchTest.skipGuide();
        PhoneLaunchTest.logIn("13800000002", "secret1");
        final Activity main = PhoneScreens.launch();
        assertEquals(ActivityMain.class, main.getClass());
        assertTrue(PhoneScreens.until(() -> PhoneScreens.texts(main).contains("Bedroom AC")
                || PhoneScreens.texts(main).contains("Desk fan"), 15000));
        ViewPager cards = (ViewPager) main.findViewById(R.id.navi_view_pager);
        assertTrue(cards.getAdapter().getCount() >= 2);
        // no card package is installed yet: the card offers to download it
        assertTrue(PhoneScreens.texts(main).contains(main.getString(R.string.card_progress_reloading)));
    }
}
