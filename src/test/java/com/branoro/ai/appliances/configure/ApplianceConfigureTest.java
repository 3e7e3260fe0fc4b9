package com.branoro.ai.appliances.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityApplianceConfigure;
import com.branoro.ai.appliances.content.TypeContract;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.fragments.FragmentApplianceConfigure;
import com.branoro.ai.appliances.utilitys.DataAccessPoint;
import com.branoro.ai.appliances.utilitys.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The phone Wi-Fi configure screen: it lists the routers the Wi-Fi scan found and does not send a
 * secured router to the appliance without a password.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplianceConfigureTest {
    /** The appliance type list the app keeps from the cloud. */
    static void addApplianceType(Context app) {
        ContentValues type = new ContentValues();
        type.put("type", "0xAC");
        type.put("name", "AC");
        type.put("eng_name", "Air conditioner");
        type.put("group_id", "1");
        app.getContentResolver().insert(TypeContract.CONTENT_URI, type);
    }

    @Test
    public void listsScannedRoutersAndRefusesSecuredRouterWithoutPassword() throws Exception {
        PhoneScreens.startCloud();
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeRouter", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance("CafeOpen", "aa:bb:cc:00:00:02", "[ESS]", -60, 2437)));
        addApplianceType(app);
        MainApplication.setCurrentDevice(new HomeDevice("net_x_ac_1234"));

        ActivityApplianceConfigure activity = (ActivityApplianceConfigure) PhoneScreens.start(
                new Intent(app, ActivityApplianceConfigure.class).putExtra("family_id", "1").putExtra("homeId", "1"));
        FragmentApplianceConfigure configure = new FragmentApplianceConfigure();
        activity.replaceFragment(R.id.middle, configure);
        PhoneScreens.idle(200);
        final ListView list = (ListView) configure.getView().findViewById(R.id.wifi_list);
        PhoneScreens.until(() -> list.getAdapter() != null, 5000);
        // the scan the screen asked for ends, as the system tells it
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // the two scanned networks and the "other network" footer
        assertTrue(PhoneScreens.until(() -> list.getAdapter().getCount() == 3, 20000));
        int router = ((DataAccessPoint) list.getAdapter().getItem(0)).ssid.equals("HomeRouter") ? 0 : 1;
        assertEquals("HomeRouter", ((DataAccessPoint) list.getAdapter().getItem(router)).ssid);
        assertEquals("CafeOpen", ((DataAccessPoint) list.getAdapter().getItem(1 - router)).ssid);

        // the secured router chosen, the password left empty: nothing is sent to the appliance
        list.performItemClick(list.getChildAt(router), router, router);
        activity.findViewById(R.id.bottom_button_confirm).performClick();
        PhoneScreens.idle(200);
        assertEquals(app.getString(R.string.appliance_configure_prompt_password), ShadowToast.getTextOfLatestToast());
        assertNull(MainApplication.getCurrentDevice().connectedSsid);
    }
}
