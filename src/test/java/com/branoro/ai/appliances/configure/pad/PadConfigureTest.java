package com.branoro.ai.appliances.configure.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.PhoneWifi;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.fragments.pad.FragmentPadApplianceConfigure;
import com.branoro.ai.appliances.fragments.pad.FragmentPadApplianceConnect;
import com.branoro.ai.appliances.fragments.pad.FragmentPadConfiguredDevice;
import com.branoro.ai.appliances.fragments.pad.FragmentPadDeviceDetail;
import com.branoro.ai.appliances.fragments.pad.FragmentPadMideaHome;
import com.branoro.ai.appliances.remotes.RemoteBroadCast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ApplianceServer;
import standin.CloudServer;

/**
 * Configuring a new appliance's Wi-Fi on the pad: from the home page's add button, through the
 * appliance's access point (the appliance stand-in on 127.0.0.1), onto the home's router, into the
 * home on the cloud stand-in. The pad's Wi-Fi is Robolectric's; a network the code enables is joined.
 */
@RunWith(RobolectricTestRunner.class)
public class PadConfigureTest {
    private static final String DEVICE_AP = "midea_ac_12ab";
    private CloudServer cloud;
    private ApplianceServer lan;
    private final PhoneWifi pad = new PhoneWifi();
    private ActivityBase host;
    private long userId;
    private long homeId;
    private ApplianceServer.Appliance ac;
    private FragmentPadMideaHome home;

    @After
    public void stop() {
        lan.stop();
        cloud.stop();
        RemoteBroadCast.BROADCAST_ADDRESS = "255.255.255.255";
        RemoteBroadCast.SEND_PORT = 6445;
        RemoteBroadCast.RECEIVE_PORT = 7083;
        ApplianceServer.replyPort = 7083;
        HomeDevice.PORT = 6444;
        HomeDevice.IP = "192.168.1.1";
    }

    private Fragment right() {
        return host.getSupportFragmentManager().findFragmentById(R.id.right);
    }

    private ListView list() {
        return (ListView) right().getView().findViewById(R.id.id_list_view);
    }

    @Before
    public void setUp() throws Exception {
        cloud = PhoneScreens.startCloud();
        userId = cloud.addUser("ann@example.com", "secret1", "Ann");
        homeId = cloud.addHome(userId, "Lake house");
        ac = new ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", (byte) 0xAC);
        ac.ssid = DEVICE_AP;
        lan = new ApplianceServer(0, ac).start();
        cloud.attach(lan);
        PhoneWifi.appLanAt(lan, ac);

        pad.wifi.setWifiEnabled(true);
        shadowOf(pad.wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeRouter", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance(DEVICE_AP, "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        pad.join("HomeRouter");
        PhoneScreens.loginByNotices("ann@example.com", "secret1");

        // the pad main screen's two panes, the home's page on the left
        ActivityController<ActivityBase> controller = Robolectric.buildActivity(ActivityBase.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        host = controller.setup().get();
        LinearLayout panes = new LinearLayout(host);
        for (int id : new int[] {R.id.left, R.id.right}) {
            FrameLayout pane = new FrameLayout(host);
            pane.setId(id);
            panes.addView(pane, new LinearLayout.LayoutParams(0, -1, 1));
        }
        host.setContentView(panes);
        home = new FragmentPadMideaHome();
        Bundle args = new Bundle();
        args.putString("userId", String.valueOf(userId));
        args.putString("homeId", String.valueOf(homeId));
        args.putString("homeName", "Lake house");
        home.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.left, home).commitNow();
        PhoneScreens.idle(500);

    }

    @Test
    public void aNewApplianceJoinsTheRouterAndTheHome() throws Exception {
        home.getView().findViewById(R.id.add_btn).performClick();
        assertTrue(pad.pump(() -> right() instanceof FragmentPadApplianceConnect && list().getAdapter().getCount() == 1, 5000));
        // the appliance's access point, with its default password
        PhoneWifi.pick(list(), DEVICE_AP);
        right().getView().findViewById(R.id.bottom_button_confirm).performClick();
        assertTrue(pad.pump(() -> right() instanceof FragmentPadApplianceConfigure && right().getView() != null, 30000));

        PhoneWifi.pick(list(), "HomeRouter");
        // a secured router is not sent to the appliance without its password
        right().getView().findViewById(R.id.bottom_button_confirm).performClick();
        assertEquals(host.getString(R.string.appliance_configure_prompt_password), ShadowToast.getTextOfLatestToast());
        ((EditText) right().getView().findViewById(R.id.password_input)).setText("router-pass");
        right().getView().findViewById(R.id.bottom_button_confirm).performClick();
        assertTrue(pad.pump(() -> right() instanceof FragmentPadDeviceDetail, 60000));
        // the pad is back on its router, the appliance (found by its SN) is the home's
        assertEquals("\"HomeRouter\"", pad.wifi.getConnectionInfo().getSSID());
        DataDevice device = (DataDevice) right().getArguments().getSerializable("deviceInfo");
        assertEquals(ac.sn, device.mSn.trim());
        assertEquals(String.valueOf(homeId), device.mHomeId);
    }

    @Test
    public void anApplianceAlreadyOnTheRoutersWifiIsAddedToTheHome() throws Exception {
        // the appliance type list the app keeps from the cloud
        android.content.ContentValues type = new android.content.ContentValues();
        type.put("type", "0xAC");
        type.put("name", "AC");
        type.put("eng_name", "Air conditioner");
        type.put("group_id", "1");
        host.getContentResolver().insert(com.branoro.ai.appliances.content.TypeContract.CONTENT_URI, type);
        home.getView().findViewById(R.id.add_deployed_btn).performClick();
        assertTrue(pad.pump(() -> right() instanceof FragmentPadConfiguredDevice && list().getAdapter() != null
                && list().getAdapter().getCount() > 0 && list().getAdapter().getItem(0) != null, 10000));
        list().performItemClick(list().getChildAt(0), 0, 0);
        right().getView().findViewById(R.id.add_text).performClick();
        // the appliance is added to the home, which is told so, and the page closes
        assertTrue(pad.pump(() -> right() == null, 20000));
        assertTrue(shadowOf(host.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> PadConfiguredDeviceViewManager.ACTION_CONFIG_DEVICE.equals(sent.getAction())));
    }
}
