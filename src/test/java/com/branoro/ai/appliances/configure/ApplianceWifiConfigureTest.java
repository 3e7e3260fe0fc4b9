package com.branoro.ai.appliances.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.PhoneWifi;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityApplianceConfigure;
import com.branoro.ai.appliances.activitys.ActivityApplianceDetail;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.fragments.FragmentApplianceConfigure;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ApplianceServer;
import standin.CloudServer;

/**
 * Configuring a new appliance's Wi-Fi on the phone: through the appliance's access point (the
 * appliance stand-in on 127.0.0.1), onto the home's router, into the home on the cloud stand-in.
 * The phone's Wi-Fi is Robolectric's; a network the code enables is joined. A secured router
 * is not sent to the appliance without its password.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplianceWifiConfigureTest {
    private final PhoneWifi phone = new PhoneWifi();

    @Test
    public void aNewApplianceJoinsTheRouterAndTheHome() throws Exception {
        CloudServer cloud = PhoneScreens.startCloud();
        long homeId = cloud.addHome(cloud.addUser("eve@example.com", "secret1", "Eve"), "Lake house");
        // a new appliance: no id yet; its type is in the cloud's type list, which the app fetches
        ApplianceServer.Appliance ac = new ApplianceServer.Appliance(0, "000000P0000000Q1ACF1000000000001", (byte) 0xAC);
        ApplianceServer lan = new ApplianceServer(0, ac).start();
        cloud.attach(lan);
        PhoneWifi.appLanAt(lan, ac);
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = phone.wifi;
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeRouter", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance(ac.ssid, "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        phone.join("HomeRouter");
        PhoneScreens.loginByNotices("eve@example.com", "secret1");

        // nothing in the program opens this older configure screen
        final ActivityApplianceConfigure activity = (ActivityApplianceConfigure) PhoneScreens.start(new Intent(app,
                ActivityApplianceConfigure.class).putExtra("family_id", String.valueOf(homeId)).putExtra("homeId", String.valueOf(homeId)));
        final ListView aps = (ListView) activity.findViewById(R.id.wifi_list);
        assertTrue(phone.pump(() -> aps.getAdapter() != null, 10000));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertTrue(phone.pump(() -> aps.getAdapter().getCount() > 0, 10000));
        // the appliance's access point, with its default password
        PhoneWifi.pick(aps, ac.ssid);
        activity.findViewById(R.id.bottom_button_confirm).performClick();
        assertTrue(phone.pump(() -> activity.getSupportFragmentManager().findFragmentById(R.id.middle) instanceof FragmentApplianceConfigure
                && activity.getSupportFragmentManager().findFragmentById(R.id.middle).getView() != null, 30000));

        final ListView routers = (ListView) activity.findViewById(R.id.wifi_list);
        assertTrue(phone.pump(() -> routers.getAdapter() != null, 10000));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertTrue(phone.pump(() -> routers.getAdapter().getCount() > 1, 20000));
        PhoneWifi.pick(routers, "HomeRouter");
        // a secured router without its password is not sent to the appliance
        activity.findViewById(R.id.bottom_button_confirm).performClick();
        PhoneScreens.idle(200);
        assertEquals(app.getString(R.string.appliance_configure_prompt_password), ShadowToast.getTextOfLatestToast());
        assertNull(MainApplication.getCurrentDevice().connectedSsid);
        ((EditText) activity.findViewById(R.id.password_input)).setText("router-pass");
        activity.findViewById(R.id.bottom_button_confirm).performClick();
        try {
            assertTrue(phone.pump(() -> activity.isFinishing(), 60000));
        } finally {
            lan.stop();
        }
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityApplianceDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("\"HomeRouter\"", wifi.getConnectionInfo().getSSID());
        assertEquals(ac.sn, ((DataDevice) detail.getSerializableExtra("deviceInfo")).mSn.trim());
        assertEquals(String.valueOf(homeId), detail.getStringExtra("homeId"));
        // the new appliance took the id the app assigned it, and the app keeps it under that id
        assertTrue(ac.id != 0);
        assertEquals(Util.decToHexString(String.valueOf(ac.id)), ((DataDevice) detail.getSerializableExtra("deviceInfo")).mDeviceId);
    }
}
