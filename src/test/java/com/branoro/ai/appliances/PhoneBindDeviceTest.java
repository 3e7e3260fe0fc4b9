/*
 * Robolectric tests of adding an appliance and upgrading its Wi-Fi module. setUp puts the phone on
 * HomeRouter with three networks in view and starts an ApplianceServer that the SDK's LAN code is
 * pointed at. It also recreates the SDK's singleton managers, binds the Wi-Fi service, starts a
 * CloudServer attached to that LAN server, and adds and logs in a user with one home. Tests move
 * through screens with next, which pumps the main looper until an Activity is started and then
 * starts it. pump also joins each network the code enables, so the phone follows the code onto the
 * appliance's access point and back. Results are checked on screens, toasts and dialogs, and in
 * the cloud's appliance list read over HTTP.
 */
package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.activitys.ActivityBindBroadcaseDeviceConfigure;
import com.branoro.ai.appliances.activitys.ActivityBindCapture;
import com.branoro.ai.appliances.activitys.ActivityBindDeviceConfigure;
import com.branoro.ai.appliances.activitys.ActivityBindDeviceFailed;
import com.branoro.ai.appliances.activitys.ActivityBindDeviceJoinFamily;
import com.branoro.ai.appliances.activitys.ActivityBindDeviceJoinSuccess;
import com.branoro.ai.appliances.activitys.ActivityBindDeviceSelectAppliances;
import com.branoro.ai.appliances.activitys.ActivityBindDeviceSelectWLAN;
import com.branoro.ai.appliances.activitys.ActivityBindDeviceSuccess;
import com.branoro.ai.appliances.activitys.ActivityWifiFirmwareUpgrade;
import com.branoro.ai.appliances.scancode.CameraManager;
import com.branoro.ai.appliances.utilitys.ScanResultContainer;
import com.branoro.ai.appliances.utilitys.WifiFirmwareUpgradeDialog;
import com.branoro.ai.appliances.views.MideaDialog;
import com.branoro.ai.appliances.views.LoadingView;
import com.branoro.ai.binddevice.sdk.managers.BindDeviceManager;
import com.branoro.ai.binddevice.sdk.managers.WifiManagerService;
import com.branoro.ai.binddevice.sdk.utility.SHA256;
import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.ApplianceServer;
import standin.CloudServer;

/**
 * Adding an appliance through the bind screens, and checking its Wi-Fi module's firmware, for a
 * logged-in user whose phone is on the home router: the LAN is the appliance stand-in on 127.0.0.1,
 * the cloud the cloud stand-in, the phone's Wi-Fi Robolectric's (each network the code enables is
 * joined by {@link #pump}), and the scanner's camera sees the appliance's code.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindDeviceTest {
    /**
     * Must equal the SSID of the deviceAp scan result and appliance.ssid, so that the scanned code
     * names an access point the phone can see.
     */
    static final String DEVICE_AP = "midea_ac_12ab";
    /**
     * Carried in the code's cd parameter and given to the Appliance. The identification test
     * expects the lookup to report it.
     */
    static final String SN = "000000P0000000Q1B8A3C4D5E6F712ab";
    /** The code on the appliance: its serial number and its access point. */
    static final String QR = "http://www.vendor.example/devices/qrcode/index.html?cd=" + SN + "&SSID=" + DEVICE_AP;
    /**
     * Both routers are WPA2. HomeRouter5G is on 5180 MHz only so that the router screen's 5 GHz
     * refusal can be tested; the others are on 2412 MHz.
     */
    final ScanResult router = ShadowScanResult.newInstance("HomeRouter", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412);
    final ScanResult router5g = ShadowScanResult.newInstance("HomeRouter5G", "aa:bb:cc:00:00:03", "[WPA2-PSK-CCMP][ESS]", -40, 5180);
    final ScanResult deviceAp = ShadowScanResult.newInstance(DEVICE_AP, "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412);
    /**
     * Its id, 0x1234567890, is what the cloud's appliance list must report after a bind.
     */
    final ApplianceServer.Appliance appliance = new ApplianceServer.Appliance(0x1234567890L, SN, (byte) 0xAC);
    Application app;
    WifiManager wifi;
    /**
     * The (network id, flag) pair last joined by pump, so each network the code enables is joined
     * once until another is enabled.
     */
    Pair<Integer, Boolean> joined;
    ApplianceServer lan;
    CloudServer cloud;
    /**
     * The logged-in user's home, whose cloud appliance list the tests check.
     */
    long homeId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // A modifiable list, holding both routers and the appliance's access point.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(router, router5g, deviceAp)));
        // The phone is on HomeRouter before any screen opens.
        join("HomeRouter", router.BSSID);
        // The appliance reports the same SSID that the code names.
        appliance.ssid = DEVICE_AP;
        lan = new ApplianceServer(0, appliance).start();
        PhoneWifi.sdkLanAt(lan);
        // The SDK's LAN managers keep the first test's application, and discovery its ports: made again.
        WifiConnectivityManager.getInstance().release();
        BroadcastManager.getInstance().release();
        TcpManager.getInstance().release();
        WifiConnectivityManager.create(app);
        BroadcastManager.create(app);
        TcpManager.create(app);
        // Android binds the binding SDK's Wi-Fi service, which Robolectric does when told the service.
        WifiManagerService service = Robolectric.buildService(WifiManagerService.class).create().get();
        // Maps the service's component name to the binder from onBind, so a bindService call for
        // it connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WifiManagerService.class), service.onBind(null));
        BindDeviceManager.getInstance().release();
        // Recreated after that mapping is registered, and against this test's application.
        BindDeviceManager.create(app);
        cloud = PhoneScreens.startCloud();
        cloud.attach(lan);
        PhoneLaunchTest.skipGuide();
        // addUser's return value goes to addHome; the home's id is kept to read the cloud's list
        // later.
        homeId = cloud.addHome(cloud.addUser("13900000001", "secret1", "Ann"), "Flat");
        // Login follows the creation of the home, so the logged-in user already has it.
        PhoneLaunchTest.logIn("13900000001", "secret1");
        // a user who let the scanner use the camera, on a phone set to silent (no beep)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @After
    public void tearDown() {
        // Both servers are stopped after every test, since setUp starts new ones each time.
        lan.stop();
        cloud.stop();
    }

    /**
     * The full path from the router screen and its password, through the scanner and the configure
     * screen, to the success screen. Then the cloud's list and the phone's return to the router
     * are checked.
     */
    @Test
    public void addAnApplianceThroughItsAccessPoint() throws Exception {
        Activity capture = scanner();
        tapLink(capture.findViewById(R.id.cannot_find_qrcode_textView));
        // getNextStartedActivity also removes the help screen from the queue, so the next() below
        // returns the configure screen instead.
        assertEquals(7, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
        showCode(capture, QR);
        Activity configure = next(10000);
        assertEquals(ActivityBindDeviceConfigure.class, configure.getClass());
        // Up to 60 s, since configuration runs over the LAN server in real time.
        Activity success = next(60000);
        assertEquals(ActivityBindDeviceSuccess.class, success.getClass());
        assertTrue(PhoneScreens.texts(success).toString(),
                PhoneScreens.texts(success).contains(success.getString(R.string.bind_device_success_description, DEVICE_AP)));

        // Read as the user through the cloud's own HTTP commands, not through the app.
        JSONArray list = homeAppliances(cloud, "13900000001", "secret1", homeId);
        assertEquals(1, list.length());
        assertEquals(String.valueOf(appliance.id), list.getJSONObject(0).getString("id"));
        assertEquals(DEVICE_AP, list.getJSONObject(0).getString("name"));
        // The bound appliance is named after its access point and is reported as active.
        assertEquals("1", list.getJSONObject(0).getString("activeStatus"));
        // The phone must be back on HomeRouter; quotes are stripped before comparing the SSID.
        assertEquals("HomeRouter", wifi.getConnectionInfo().getSSID().replace("\"", ""));
    }

    @Test
    public void theRouterAndItsPasswordAreCheckedBeforeTheScannerOpensAndItsLinkOpensItsHelp() throws Exception {
        Activity wlan = routerScreen();
        tapLink(wlan.findViewById(R.id.cannot_find_network_textView));
        // As above, this removes the help screen from the queue, so the assertNull at the end sees
        // only screens started later.
        assertEquals(8, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
        // An empty password, then a too-short one, each give their own toast.
        assertEquals(wlan.getString(R.string.bind_device_input_password), confirm(wlan, ""));
        assertEquals(wlan.getString(R.string.bind_device_password_invalid), confirm(wlan, "short"));

        ListView list = (ListView) wlan.findViewById(R.id.listView);
        // Stops before the adapter's last item, the same bound that selected uses.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if ("HomeRouter5G".equals(((ScanResultContainer) list.getAdapter().getItem(i)).getSSID())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        assertEquals("HomeRouter5G", selected(wlan));
        // A valid password on the 5 GHz router is still refused, with the 5 GHz toast.
        assertEquals(wlan.getString(R.string.bind_device_not_support_5ghz_network), confirm(wlan, "router-pass"));
        // None of the confirmations started the scanner.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theRoutersStoredPasswordOutlastsALookAtTheNetworks() throws Exception {
        Activity wlan = routerScreen();
        ((EditText) wlan.findViewById(R.id.password_input)).setText("router-pass");
        wlan.findViewById(R.id.confirm_button).performClick();
        // A valid password opens the scanner, which stores the password.
        assertEquals(ActivityBindCapture.class, next(2000).getClass());
        // the list of networks opened; the router screen, opened again, fills in the stored password
        wlan.findViewById(R.id.view_expandable_headerlayout).performClick();
        // A false condition makes pump simply run the looper for 1 s after the network list is
        // opened.
        pump(() -> false, 1000);
        Activity again = PhoneScreens.start(new Intent(app, ActivityBindDeviceSelectWLAN.class));
        // Up to 20 s for the reopened screen's scan to select the router; then its password field
        // must hold the stored one.
        assertTrue(pump(() -> "HomeRouter".equals(selected(again)), 20000));
        assertEquals("router-pass", ((EditText) again.findViewById(R.id.password_input)).getText().toString());
    }

    @Test
    public void theNetworksTitleScansAgainAfterAScanThatRanOut() throws Exception {
        Activity wlan = PhoneScreens.start(new Intent(app, ActivityBindDeviceSelectWLAN.class));
        com.branoro.ai.appliances.views.ExpandableLayout networks = (com.branoro.ai.appliances.views.ExpandableLayout) wlan.findViewById(R.id.expandable_Layout);
        TextView title = (TextView) networks.findViewById(R.id.title_textView);
        networks.startLoading();
        // Lets the first scan run past its limit, after which the title is back to the
        // tap-to-select text.
        PhoneScreens.idle(31000);
        assertEquals(wlan.getString(R.string.bind_device_click_to_select_wlan), title.getText().toString());
        networks.startLoading();
        // A second startLoading shows the scanning text again within 600 ms.
        PhoneScreens.idle(600);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith(wlan.getString(R.string.bind_device_process_scan)));
    }

    @Test
    public void theNetworksListKeepsTheLayoutAnimationListenerItIsGiven() throws Exception {
        Activity wlan = PhoneScreens.start(new Intent(app, ActivityBindDeviceSelectWLAN.class));
        com.branoro.ai.appliances.views.ExpandableLayout networks = (com.branoro.ai.appliances.views.ExpandableLayout) wlan.findViewById(R.id.expandable_Layout);
        android.view.animation.Animation.AnimationListener heard = new android.view.animation.Animation.AnimationListener() {
            public void onAnimationStart(android.view.animation.Animation animation) { }
            public void onAnimationEnd(android.view.animation.Animation animation) { }
            public void onAnimationRepeat(android.view.animation.Animation animation) { }
        };
        networks.setLayoutAnimationListener(heard);
        // Compares references, so the list must return the very listener it was given.
        assertTrue(heard == networks.getLayoutAnimationListener());
    }

    @Test
    public void aCodeWhoseAccessPointIsNowhereEndsOnTheFailureScreen() throws Exception {
        // The code names an access point missing from the scan results.
        showCode(scanner(), QR.replace(DEVICE_AP, "midea_ac_ffff"));
        Activity failed = next(60000);
        assertEquals(ActivityBindDeviceFailed.class, failed.getClass());
        // The failure screen shows solution text 0100 for this case.
        assertTrue(PhoneScreens.texts(failed).contains(failed.getString(R.string.bind_device_error_solution_0100)));
    }

    @Test
    public void anApplianceTheCloudKeepsInAnotherHomeIsNotBound() throws Exception {
        // A second user's home, which owns the appliance before this user scans it.
        long neighbour = cloud.addHome(cloud.addUser("13900000002", "secret2", "Bob"), "Next door");
        cloud.addAppliance(neighbour, appliance, "Bob's AC");
        showCode(scanner(), QR);
        assertEquals(ActivityBindDeviceConfigure.class, next(10000).getClass());
        Activity failed = next(60000);
        assertEquals(ActivityBindDeviceFailed.class, failed.getClass());
        // The cloud's refusal, code 3117 included, is shown as text on the failure screen.
        assertTrue(PhoneScreens.texts(failed).toString(), PhoneScreens.texts(failed).contains("appliance is active in another home(3117)"));
        // Nothing was added to the user's own home.
        assertEquals(0, homeAppliances(cloud, "13900000001", "secret1", homeId).length());
    }

    @Test
    public void anApplianceAlreadyInTheHomeIsNotOfferedAgain() throws Exception {
        cloud.addAppliance(homeId, appliance, "Kitchen AC");
        // the devices tab, showing the home's appliance, adds another from its top bar's menu
        View devices = PhoneScreens.openTab(2);
        android.support.v4.view.ViewPager cards = (android.support.v4.view.ViewPager) devices.findViewById(R.id.navi_view_pager);
        // Up to 15 s for the device cards to show exactly the one appliance in the home.
        assertTrue(pump(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1, 15000));
        PhoneScreens.pickMenu(devices.findViewById(R.id.common_top_bar), 0);
        Activity select = next(2000);
        assertEquals(ActivityBindDeviceSelectAppliances.class, select.getClass());
        // The selection screen moves on to the router screen by itself, without a click.
        Activity wlan = next(30000);
        assertEquals(ActivityBindDeviceSelectWLAN.class, wlan.getClass());
        // The selection screen's grid offers nothing, since the only appliance on the router is
        // already in the home.
        assertEquals(0, ((GridView) select.findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void anApplianceOnTheRouterInNoHomeIsBoundByItsCode() throws Exception {
        // in no home: it is bound to the user's home once its code is read
        Activity configure = pickTheApplianceOnTheRouter();
        // An appliance on the router in no home leads to the broadcast configure screen, which
        // then opens the scanner.
        assertEquals(ActivityBindBroadcaseDeviceConfigure.class, configure.getClass());
        Activity capture = next(1000);
        showCode(capture, QR);
        assertTrue(pump(() -> capture.isFinishing(), 5000));
        // The scanner's result is handed to the configure screen by hand, with its result code and
        // intent, matched to the request that screen started.
        shadowOf(configure).receiveResult(shadowOf(configure).getNextStartedActivityForResult().intent,
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The configure screen then finishes the bind, and the cloud lists the appliance in the
        // user's home.
        assertEquals(ActivityBindDeviceSuccess.class, next(30000).getClass());
        JSONArray list = homeAppliances(cloud, "13900000001", "secret1", homeId);
        assertEquals(1, list.length());
        assertEquals(String.valueOf(appliance.id), list.getJSONObject(0).getString("id"));
    }

    @Test
    public void anApplianceInAnotherHomeLeadsToAskingToJoinThatHome() throws Exception {
        // The appliance belongs to a second user's home, named "Next door".
        cloud.addAppliance(cloud.addHome(cloud.addUser("13900000002", "secret2", "Bob"), "Next door"), appliance, "Bob's AC");
        Activity join = pickTheApplianceOnTheRouter();
        assertEquals(ActivityBindDeviceJoinFamily.class, join.getClass());
        // The join screen names the appliance's access point and that home, each in single quotes.
        assertTrue(PhoneScreens.texts(join).contains(join.getString(R.string.bind_device_family_join_family_info, "'" + DEVICE_AP + "'", "'Next door'")));
        join.findViewById(R.id.confirm_button).performClick();
        // the cloud took the request to join the home of that id
        Activity joined = next(10000);
        assertEquals(ActivityBindDeviceJoinSuccess.class, joined.getClass());
        // After the join, the continue link leads back to the router screen.
        tapLink(joined.findViewById(R.id.continue_add_device));
        assertEquals(ActivityBindDeviceSelectWLAN.class, next(2000).getClass());
    }

    @Test
    public void anApplianceThatAsksToBeIdentifiedAfterQuickConnectIsIdentifiedByTheSnItsLookupFinds() throws Exception {
        // Opened directly with the extras it reads: configType 2, the appliance's access point,
        // the router and its password, and the code.
        Activity configure = PhoneScreens.start(new Intent(app, ActivityBindDeviceConfigure.class).putExtra("configType", 2)
                .putExtra("deviceSSID", DEVICE_AP).putExtra("routerSSID", "HomeRouter").putExtra("routerPassword", "router-pass").putExtra("qrCode", QR));
        // The SDK: quick connect finds the appliance, which asks to be identified (4070); the lookup on the router finds it.
        DataDevice found = new DataDevice();
        found.setDeviceId("0");
        found.setSN(SN);
        found.setSSID(DEVICE_AP);
        // An identification time-out of 2, set on the device that the lookup returns.
        found.setIdentificationTimeOut(2);
        final List<Object> asked = new ArrayList<>();
        // Replaces the screen's private device manager with a dynamic proxy. The proxy answers the
        // three calls below and returns null for every call.
        Field sdk = ActivityBindDeviceConfigure.class.getDeclaredField("mSmartDeviceManager");
        sdk.setAccessible(true);
        // startSendMSC fails with 4070 through the listener in its sixth argument.
        // getDeviceSubType records its first argument and completes with a map built from found.
        // identifyByDevice records its second argument.
        sdk.set(configure, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {MSmartDeviceManager.class}, (proxy, method, args) -> {
            if (method.getName().equals("startSendMSC")) {
                ((MSmartMapListener) args[5]).onError(4070, "device needs identification");
            } else if (method.getName().equals("getDeviceSubType")) {
                asked.add(args[0]);
                ((MSmartMapListener) args[1]).onComplete(Util.convertGetSubTypeResultToMap(found, false));
            } else if (method.getName().equals("identifyByDevice")) {
                asked.add(args[1]);
            }
            return null;
        }));
        assertTrue(pump(() -> asked.size() == 2, 5000));
        // The lookup was asked for the access point, then identification was asked for the SN the
        // lookup reported, in that order.
        assertEquals(Arrays.asList(DEVICE_AP, SN), asked);
    }

    /** Taps the link that the text view shows. */
    static void tapLink(View view) {
        // Exactly one ClickableSpan must cover the view's text; its onClick is called directly
        // with the view.
        ClickableSpan[] links = ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(view);
    }

    @Test
    public void theWifiModuleFirmwareIsUpgradedToTheCloudsVersion() throws Exception {
        // the appliance is on the router (its access point is off); the cloud offers version 6 of its
        // module, an image of 128 frames of 512 bytes (a frame-count byte of 0x80) that begins with
        // its version block
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(router)));
        // the phone's storage, where the image is downloaded to, is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // 128 × 512 = 65536 bytes: the six version bytes, then zeros.
        byte[] image = Arrays.copyOf(new byte[] {1, 3, 2, 6, 0x17, 2}, 128 * 512);
        // The frame count is 65536 / 512 = 128, and the file is served by the cloud.
        cloud.setWifiFirmware(new int[] {1, 3, 2, 6, 17, 2}, image.length / 512, cloud.addFile("wifi.bin", image));
        // nothing in the program opens the firmware screen
        Activity upgrade = PhoneScreens.start(new Intent(app, ActivityWifiFirmwareUpgrade.class));
        ListView list = (ListView) upgrade.findViewById(R.id.devices_list);
        LoadingView scanning = (LoadingView) upgrade.findViewById(R.id.scan_loading_view);
        // Waits for exactly one module in the list and the scan indicator gone.
        assertTrue(pump(() -> list.getAdapter().getCount() == 1 && !scanning.isShowing(), 20000));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Activity detail = next(3000);
        // The module reports version 5 before the upgrade.
        assertTrue(pump(() -> PhoneScreens.texts(detail).contains(detail.getString(R.string.firmware_version_number, 5)), 10000));
        detail.findViewById(R.id.btn_update).performClick();
        assertTrue(pump(() -> ShadowDialog.getLatestDialog() instanceof WifiFirmwareUpgradeDialog, 10000));
        TextView offered = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_version_number);
        assertEquals(detail.getString(R.string.firmware_version_number, 6), offered.getText().toString());
        TextView size = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_version_size);
        // 64 matches the 65536-byte image counted in units of 1024.
        assertEquals(detail.getString(R.string.firmware_version_size, 64), size.getText().toString());

        // upgraded: downloaded, read by the module from the phone's TFTP server; confirmed, the module restarts
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        // Up to 30 s for download and transfer, until a MideaDialog is showing.
        assertTrue(pump(() -> ShadowDialog.getLatestDialog() instanceof MideaDialog && ShadowDialog.getLatestDialog().isShowing(), 30000));
        TextView said = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(detail.getString(R.string.firmware_upgrade_ok), said.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right_1).performClick();
        // Its button closes the detail screen.
        assertTrue(detail.isFinishing());
        // a moment later the module, restarted, reports the new version
        pump(() -> false, 500);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity again = next(3000);
        // The reopened detail screen shows version 6.
        assertTrue(pump(() -> PhoneScreens.texts(again).contains(again.getString(R.string.firmware_version_number, 6)), 10000));
        // a second upgrade in the same run, to version 7, serves its image on the same TFTP port
        cloud.setWifiFirmware(new int[] {1, 3, 2, 7, 17, 2}, 1, cloud.addFile("wifi7.bin", Arrays.copyOf(new byte[] {1, 3, 2, 7, 0x17, 2}, 512)));
        again.findViewById(R.id.btn_update).performClick();
        // isShowing is also required here, so that a dialog left over from the first upgrade
        // cannot satisfy the wait.
        assertTrue(pump(() -> ShadowDialog.getLatestDialog() instanceof WifiFirmwareUpgradeDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        assertTrue(pump(() -> ShadowDialog.getLatestDialog() instanceof MideaDialog && ShadowDialog.getLatestDialog().isShowing(), 30000));
        // A second success message shows that the image could be served again in the same run.
        assertEquals(again.getString(R.string.firmware_upgrade_ok), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    /** The phone is on ssid: Wi-Fi info with the access point's address, active network, and the broadcast Android sends. */
    void join(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        // The connection info carries both the SSID and the BSSID given.
        shadowOf(wifi).setConnectionInfo(info);
        // A connected Wi-Fi network that becomes the active one.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // The connectivity broadcast lets receivers in the program see the change, as they would
        // on a phone.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
    }

    /**
     * Runs the main looper until the condition holds or ms pass, joining each network the code
     * enables; its clock keeps pace with the LAN's real one (PhoneWifi.pump's runs ahead of it).
     */
    boolean pump(Callable<Boolean> condition, long ms) throws Exception {
        // Deadline in real milliseconds.
        long end = System.currentTimeMillis() + ms;
        // Real time already fed to the looper.
        long clock = System.currentTimeMillis();
        while (!condition.call() && System.currentTimeMillis() < end) {
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            // Only a newly enabled network is joined; repeats of the last pair are ignored.
            if (enabled != null && !enabled.equals(joined)) {
                joined = enabled;
                WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(enabled.first);
                // The BSSID ends in the network id, e.g. id 2 gives aa:bb:cc:00:00:02, and the
                // quotes around the configured SSID are stripped.
                join(config.SSID.replace("\"", ""), "aa:bb:cc:00:00:0" + enabled.first);
            }
            // A short real sleep lets the LAN and cloud threads run.
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // Advances the looper by exactly the real time since the last pass, so looper time
            // never runs ahead of the servers' clocks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
        }
        // Checked once more, so a condition met at the deadline still counts.
        return condition.call();
    }

    /** The next screen the program starts within ms, shown. */
    Activity next(long ms) throws Exception {
        // peek leaves the Intent queued; getNextStartedActivity below removes it and starts that
        // screen.
        assertTrue(pump(() -> shadowOf(app).peekNextStartedActivity() != null, ms));
        return PhoneScreens.start(shadowOf(app).getNextStartedActivity());
    }

    /** The appliance is on the router, its access point off: the selection screen, opened from the empty devices tab, lists it. */
    Activity selectionListingTheApplianceOnTheRouter() throws Exception {
        // Only the router is in view: the appliance's access point is off.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(router)));
        View devices = PhoneScreens.openTab(2);
        // Up to 10 s for the empty devices tab to show its tip, which is clicked to open the
        // selection screen.
        assertTrue(pump(() -> devices.findViewById(R.id.not_data_tip).isShown(), 10000));
        devices.findViewById(R.id.not_data_tip).performClick();
        Activity select = next(2000);
        GridView grid = (GridView) select.findViewById(R.id.gridView);
        // Up to 15 s for the grid to list the one appliance found on the router.
        assertTrue(pump(() -> grid.getAdapter().getCount() == 1, 15000));
        return select;
    }

    /** The appliance listed as above is picked and confirmed. Returns the screen that follows. */
    Activity pickTheApplianceOnTheRouter() throws Exception {
        Activity select = selectionListingTheApplianceOnTheRouter();
        GridView grid = (GridView) select.findViewById(R.id.gridView);
        // Picks the only item, then confirms.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        select.findViewById(R.id.confirm_button).performClick();
        return next(10000);
    }

    /**
     * The router screen, opened from the selection's "add another appliance" link, with the
     * router selected; the phone sees the appliance's access point again.
     */
    Activity routerScreen() throws Exception {
        Activity select = selectionListingTheApplianceOnTheRouter();
        // The access point comes back into view before the link is tapped, so the router screen's
        // scan sees all three networks.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(router, router5g, deviceAp)));
        tapLink(select.findViewById(R.id.add_other_device_textView));
        Activity wlan = next(2000);
        assertEquals(ActivityBindDeviceSelectWLAN.class, wlan.getClass());
        // Up to 20 s for the scan to select a router, which must be HomeRouter.
        assertTrue(pump(() -> selected(wlan) != null, 20000));
        assertEquals("HomeRouter", selected(wlan));
        return wlan;
    }

    /** The scanner, opened from the router screen with the router's password. */
    Activity scanner() throws Exception {
        Activity wlan = routerScreen();
        ((EditText) wlan.findViewById(R.id.password_input)).setText("router-pass");
        // A valid password for the selected 2.4 GHz router opens the scanner.
        wlan.findViewById(R.id.confirm_button).performClick();
        Activity capture = next(2000);
        assertEquals(ActivityBindCapture.class, capture.getClass());
        return capture;
    }

    /** The router the Wi-Fi screen has selected, or null. */
    static String selected(Activity wlan) {
        ListView list = (ListView) wlan.findViewById(R.id.listView);
        // Null adapter or no selected item gives null; the adapter's last item is never checked.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
            ScanResultContainer item = (ScanResultContainer) list.getAdapter().getItem(i);
            if (item.isSelected()) {
                return item.getSSID();
            }
        }
        return null;
    }

    /** The password typed and the confirm button clicked: the toast the screen shows. */
    static String confirm(Activity wlan, String password) throws Exception {
        // Cleared first, so a toast from an earlier step cannot be read as this one.
        ShadowToast.reset();
        ((EditText) wlan.findViewById(R.id.password_input)).setText(password);
        wlan.findViewById(R.id.confirm_button).performClick();
        // 200 ms for the check to run and its toast to appear.
        PhoneScreens.idle(200);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The scanner's camera sees text as a QR code: the preview surface is made and its next frame holds the code. */
    static void showCode(Activity capture, String text) throws Exception {
        SurfaceView surface = (SurfaceView) capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Creating the surface for every callback makes the scanner start its camera.
            callback.surfaceCreated(surface.getHolder());
        }
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        // The camera is read from CameraManager's private field, since the frame goes to it.
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // A frame of luminance w × h followed by chroma w × h / 2; for a 4 × 2 preview that is 12
        // bytes, 8 of them luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written: dark modules 0, light 255; the chroma bytes
                // stay 0.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);
    }

    /** The appliances of the home as the cloud stand-in lists them to a member. */
    public static JSONArray homeAppliances(CloudServer cloud, String account, String password, long homeId) throws Exception {
        // Logs in with the password hashed by SHA256.encode, and uses the sessionId from the
        // reply.
        JSONObject session = post(cloud, "user/login", "loginAccount=" + account + "&password=" + SHA256.encode(password));
        // Lists the appliances of the home with that id.
        return post(cloud, "appliance/list/get", "sessionId=" + session.getString("sessionId") + "&homegroupId=" + homeId).getJSONArray("list");
    }

    static JSONObject post(CloudServer cloud, String command, String form) throws Exception {
        // The command is appended to cloud.url(); setDoOutput makes the request a POST with the
        // form as its body.
        HttpURLConnection http = (HttpURLConnection) new URL(cloud.url() + command).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter reads the whole body as one token; only its "result" object is
        // returned.
        return new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("result");
    }
}
