package com.branoro.ai.appliances.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.PhoneWifi;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import standin.ApplianceServer;

/**
 * A devices tab card following its appliance's state live. In a JVM of its own: the SDK's LAN
 * singletons keep the first Application they see.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardStatusTest {
    private final MainTabsTest tabs = new MainTabsTest();

    @Before
    public void setUp() throws Exception {
        tabs.setUp();
    }

    @After
    public void tearDown() {
        tabs.tearDown();
    }

    @Test
    public void anOfflineApplianceFoundOnTheLanComesOnline() throws Exception {
        tabs.ac.online = false;
        List<ExDataDevice> cards = tabs.openDevicesTab(1);
        assertTrue(PhoneScreens.until(() -> MainTabsTest.inner(cards.get(0)).getView() != null, 5000));
        assertEquals("T0xAC/cardDisconnect.html", MainTabsTest.page(cards.get(0)));

        // the appliance answers on the LAN, and the phone joins the Wi-Fi again
        ApplianceServer lan = new ApplianceServer(0, tabs.ac).start();
        PhoneWifi.sdkLanAt(lan);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        // Android hands a new receiver the last (sticky) connectivity broadcast, which the SDK skips
        for (int i = 0; i < 2; i++) {
            tabs.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        }
        try {
            // the SDK's scan rounds run on its own threads, in real time
            for (int i = 0; i < 200 && cards.get(0).status != 1; i++) {
                Thread.sleep(100);
                PhoneScreens.idle(100);
            }
            assertEquals(1, cards.get(0).status);
            assertTrue(PhoneScreens.until(() -> MainTabsTest.inner(cards.get(0)).getView() != null, 5000));
            assertEquals("T0xAC/card.html", MainTabsTest.page(cards.get(0)));
        } finally {
            lan.stop();
        }
    }
}
