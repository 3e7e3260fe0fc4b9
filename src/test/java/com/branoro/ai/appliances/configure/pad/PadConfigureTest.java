package com.branoro.ai.appliances.configure.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneBindDeviceTest;
import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.PhoneWifi;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.GroupInfo;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.fragments.pad.FragmentPadApplianceConfigure;
import com.branoro.ai.appliances.fragments.pad.FragmentPadApplianceConnect;
import com.branoro.ai.appliances.fragments.pad.FragmentPadConfiguredDevice;
import com.branoro.ai.appliances.fragments.pad.FragmentPadDeviceDetail;
import com.branoro.ai.appliances.fragments.pad.FragmentPadMideaHome;
import com.branoro.ai.appliances.remotes.RemoteBroadCast;
import com.branoro.ai.appliances.utility.EditDialog;
import com.branoro.ai.appliances.utilitys.MideaPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        cloud.addUser("ann@example.com", "secret1", "Ann");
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

        // the pad from its launcher (a new start: no home chosen yet, whatever an earlier test chose);
        // log in, then make the home from the family menu
        com.branoro.ai.appliances.utilitys.MainApplication.setHomeId("");
        com.branoro.ai.appliances.utilitys.MainApplication.setLastHomeId("");
        MideaPreferences preferences = MideaPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setFirstLauncher(false);
        preferences.save();
        Activity login = PhoneScreens.launch("ActivityPadStart");
        ((EditText) login.findViewById(R.id.login_edit_mail)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        PhoneScreens.idle(3000);
        host = (ActivityBase) PhoneScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        host.findViewById(R.id.midea_family).performClick();
        PhoneScreens.idle(500);
        left().getView().findViewById(R.id.btn_create_home).performClick();
        PhoneScreens.idle(500);
        ((EditText) left().getView().findViewById(R.id.edit_home_name)).setText("Lake house");
        left().getView().findViewById(R.id.btn_create_home).performClick();
        assertTrue(pad.pump(() -> left() instanceof FragmentPadMideaHome && left().getView() != null, 10000));
        home = (FragmentPadMideaHome) left();
        homeId = Long.parseLong(home.getArguments().getString("homeId"));
    }

    private Fragment left() {
        return host.getSupportFragmentManager().findFragmentById(R.id.left);
    }

    /** The home page's group that counts one appliance, or -1. */
    private int groupWithOne() {
        ListView groups = (ListView) home.getView().findViewById(R.id.devices_group_list);
        for (int i = 0; groups.getAdapter() != null && i < groups.getAdapter().getCount(); i++) {
            if ("1".equals(((GroupInfo) groups.getAdapter().getItem(i)).getmDeviceNum())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aNewApplianceJoinsTheRouterAndTheHome() throws Exception {
        // a new appliance: no id until the pad assigns it one
        ac.id = 0;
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

        // the home's page counts it in its group; it is not active yet, and its page opens its
        // activation by the code printed on it
        assertTrue(pad.pump(() -> groupWithOne() >= 0, 5000));
        // its page names that group, not the home
        ListView groups = (ListView) home.getView().findViewById(R.id.devices_group_list);
        assertEquals(((GroupInfo) groups.getAdapter().getItem(groupWithOne())).getmGroupName(),
                ((TextView) right().getView().findViewById(R.id.appliance_belong_to_group_input)).getText().toString());
        View activate = right().getView().findViewById(R.id.text_device_active);
        assertTrue(activate.isEnabled());
        activate.performClick();
        PhoneScreens.idle(500);
        right().getView().findViewById(R.id.img_erweima).performClick();
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        // the code printed on the appliance carries its SN
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://qrcode.example/?cd=" + ac.sn + "&x=1"));
        assertTrue(pad.pump(() -> host.getString(R.string.active_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // back on its page, its creator renames it on the cloud
        assertTrue(pad.pump(() -> right() instanceof FragmentPadDeviceDetail && right().getView() != null, 5000));
        right().getView().findViewById(R.id.title_text_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menuitem_rename_device).performClick();
        EditDialog rename = (EditDialog) ShadowDialog.getLatestDialog();
        rename.getEditText().setText("Lake AC");
        rename.findViewById(EditDialog.ID_CONFIRM_BUTTON).performClick();
        assertTrue(pad.pump(() -> host.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        org.json.JSONObject stored = PhoneBindDeviceTest.homeAppliances(cloud, "ann@example.com", "secret1", homeId).getJSONObject(0);
        assertEquals("Lake AC", stored.getString("name"));
        // the appliance and the cloud hold the id the pad assigned; the home's appliances, reloaded on
        // the rename, show its card under the new name
        assertTrue(ac.id != 0);
        assertEquals(String.valueOf(ac.id), stored.getString("id"));
        assertTrue(pad.pump(() -> {
            TextView card = (TextView) host.findViewById(R.id.card_container_linear).findViewById(R.id.device_name);
            return card != null && "Lake AC".contentEquals(card.getText());
        }, 10000));
    }

    @Test
    public void anApplianceAlreadyOnTheRoutersWifiIsAddedToTheHome() throws Exception {
        // a second home, from the family menu's last row; the appliance goes into it
        host.findViewById(R.id.midea_family).performClick();
        PhoneScreens.idle(1000);
        ListView homes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pad_family_group_list);
        homes.getAdapter().getView(homes.getAdapter().getCount() - 1, null, homes).performClick();
        PhoneScreens.idle(500);
        ((EditText) left().getView().findViewById(R.id.edit_home_name)).setText("Boat");
        left().getView().findViewById(R.id.btn_create_home).performClick();
        assertTrue(pad.pump(() -> left() instanceof FragmentPadMideaHome && "Boat".equals(left().getArguments().getString("homeName"))
                && left().getView() != null, 10000));
        home = (FragmentPadMideaHome) left();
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
