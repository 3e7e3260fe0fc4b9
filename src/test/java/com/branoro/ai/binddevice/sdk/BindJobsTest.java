/*
 * Runs the binding jobs end to end under Robolectric. Setup binds WifiManagerService by hand,
 * recreates the BindDeviceManager instance and puts the phone on HomeRouter. Jobs report through
 * into, which stores a success value or an error code in a one-slot array that pump or the test
 * then reads. The network tests point the statics in BuildParams and BroadcastManager at local
 * CloudServer and ApplianceServer instances on free ports. They put the defaults back in finally
 * blocks, because every test in the process shares these statics. In this file each bindDevice
 * call comes after a checkDevice call with the same QR code.
 */
package com.branoro.ai.binddevice.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.datas.BuildParams;
import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.MideaBindInfo;
import com.branoro.ai.binddevice.sdk.datas.protocol.MideaBindDeviceHttpRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.MessageManager;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.managers.BindDeviceManager;
import com.branoro.ai.binddevice.sdk.managers.BindWifiManager;
import com.branoro.ai.binddevice.sdk.managers.BroadcastManager;
import com.branoro.ai.binddevice.sdk.managers.ConfigureManager;
import com.branoro.ai.binddevice.sdk.managers.ConfigureStep;
import com.branoro.ai.binddevice.sdk.managers.HttpManager;
import com.branoro.ai.binddevice.sdk.utility.SHA256;
import com.branoro.ai.binddevice.sdk.utility.Utils;
import com.branoro.ai.binddevice.sdk.managers.WifiManagerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.ApplianceServer;
import standin.CloudServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The binding jobs as the app runs them through BindDeviceManager. The phone's Wi-Fi is
 * Robolectric's: scan results are set on its WifiManager, and a network the code enables is
 * joined by {@link #pump}.
 */
@RunWith(RobolectricTestRunner.class)
public class BindJobsTest {

    /**
     * Matches the SSID parameter of BindRulesTest.QR, so the QR code names this access point,
     * which is in the scan results.
     */
    static final String DEVICE_AP = "midea_ac_12ab";
    /**
     * The router's BSSID ends in 01 and the device AP's in 02; join puts these into the phone's
     * connection info.
     */
    final ScanResult router = ShadowScanResult.newInstance("HomeRouter", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412);
    final ScanResult deviceAp = ShadowScanResult.newInstance(DEVICE_AP, "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412);
    Application app;
    WifiManager wifi;
    /**
     * The last (network id, disableOthers) pair that pump answered with a join, so each enable is
     * joined once.
     */
    Pair<Integer, Boolean> joined;

    @Before
    public void startBindDeviceManager() {
        app = RuntimeEnvironment.getApplication();
        // Registering the service's binder under its component name makes bindService for
        // WifiManagerService receive this instance.
        WifiManagerService service = Robolectric.buildService(WifiManagerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WifiManagerService.class), service.onBind(null));
        // The manager instance lives in a static and outlives a test, so the previous one is
        // released before one is created for this test's application.
        if (BindDeviceManager.getInstance() != null) {
            BindDeviceManager.getInstance().release();
        }
        BindDeviceManager.create(app);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(router, deviceAp));
        join("HomeRouter", router.BSSID);
        // Idling runs the main-thread work queued so far, including handling of the connectivity
        // broadcast join sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone is on ssid: Wi-Fi info, active network, and the broadcast Android sends. */
    void join(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
        // The same NetworkInfo is set as the active network and sent in the broadcast extras, so
        // both views of the connection agree.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
    }

    /** Runs the main looper in 100 ms steps until result[0] is set, joining each network the code enables. */
    void pump(Object[] result, long realMillis) throws InterruptedException {
        // realMillis limits wall-clock time. idleFor advances Robolectric's clock, so tasks posted
        // with a delay run without waiting that long in real time.
        long end = System.currentTimeMillis() + realMillis;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            // A newly enabled network id is answered by joining its configured SSID.
            // WifiConfiguration keeps SSIDs in quotes, so they are stripped. The BSSID is built
            // from the id, so id 1 gives aa:bb:cc:00:00:01.
            if (enabled != null && !enabled.equals(joined)) {
                joined = enabled;
                WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(enabled.first);
                join(config.SSID.replace("\"", ""), "aa:bb:cc:00:00:0" + enabled.first);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets worker threads post their results to the main looper.
            Thread.sleep(5);
        }
    }

    /**
     * Fills result[0] with the success value, with "ok" when that value is null (as for Void), or
     * with the error code as an Integer. Without the "ok", a null success would leave the slot
     * empty and pump would run until its time limit.
     */
    static <T> BindCallBack<T> into(final Object[] result) {
        return new BindCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t == null ? "ok" : t;
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                result[0] = errorCode;
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scanRoutersAndCheckTheDeviceOfAQrCode() throws Exception {
        Object[] routers = new Object[1];
        BindDeviceManager.getInstance().scanRouterAP(BindJobsTest.<List<ScanResult>>into(routers));
        pump(routers, 5000);
        // Both access points are scanned but only HomeRouter comes back, so the device's own AP is
        // left out of the router list.
        assertEquals(1, ((List<ScanResult>) routers[0]).size());
        assertEquals("HomeRouter", ((List<ScanResult>) routers[0]).get(0).SSID);

        Object[] checked = new Object[1];
        // For the shared QR code, checkDevice answers with the device AP's SSID.
        BindDeviceManager.getInstance().checkDevice(BindRulesTest.QR, BindJobsTest.<String>into(checked));
        pump(checked, 5000);
        assertEquals(DEVICE_AP, checked[0]);
    }

    @Test
    public void scanFailsWhenThePhoneRefusesToSwitchWifiOn() throws Exception {
        wifi.setWifiEnabled(false);
        // With Wi-Fi off and not modifiable, the job cannot switch Wi-Fi on, so it must report
        // WIFI_DISABLED.
        shadowOf(wifi).setWifiModifiable(false);
        Object[] routers = new Object[1];
        BindDeviceManager.getInstance().scanRouterAP(BindJobsTest.<List<ScanResult>>into(routers));
        pump(routers, 5000);
        assertEquals(BindErrorCode.WIFI_DISABLED.getErrorCode(), routers[0]);
    }

    @Test
    public void connectFailsWhenItsRetryCannotAddTheNetwork() throws Exception {
        Object[] connected = new Object[1];
        BindWifiManager.getInstance().connect(deviceAp, "12345678", false, BindJobsTest.<Void>into(connected));
        // The connect job is not pumped. The test waits up to about five seconds of real time
        // (1000 × 5 ms) for the code to enable a network.
        for (int i = 0; i < 1000 && shadowOf(wifi).getLastEnabledNetwork() == null; i++) {
            Thread.sleep(5);
        }
        // After the first attempt is enabled, adding networks is made to fail and the phone is
        // reported on HomeRouter rather than the device AP. The connect then ends with
        // CONNECT_AP_FAILED.
        shadowOf(wifi).setAddNetworkFailure();
        join("HomeRouter", router.BSSID);
        // A single idle delivers the broadcast, and the failure must arrive within it without the
        // clock being advanced.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BindErrorCode.CONNECT_AP_FAILED.getErrorCode(), connected[0]);
    }

    @Test
    public void bindStopsWithCheckServerFailedWhenTheCloudIsDown() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port that nothing listens on,
        // so calls to the cloud are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        BuildParams.serverHost = "http://127.0.0.1:" + closed.getLocalPort() + "/v1";
        BuildParams.CHECK_SERVER_PORT = closed.getLocalPort();
        try {
            Object[] checked = new Object[1];
            // bindDevice refuses a device that has not been checked, so the QR code is checked
            // first.
            BindDeviceManager.getInstance().checkDevice(BindRulesTest.QR, BindJobsTest.<String>into(checked));
            pump(checked, 5000);
            Object[] bound = new Object[1];
            BindDeviceManager.getInstance().bindDevice(router, "router-pass", new MideaBindInfo("s", "1", "t", "id", "key", "src"), BindJobsTest.<Device>into(bound));
            pump(bound, 10000);
            assertEquals(BindErrorCode.CHECK_SERVER_FAILED.getErrorCode(), bound[0]);
            // No network was ever enabled, so the phone did not leave the router before the
            // failure.
            assertEquals(null, shadowOf(wifi).getLastEnabledNetwork());
        } finally {
            BuildParams.serverHost = null;
            BuildParams.CHECK_SERVER_PORT = 28870;
        }
    }

    @Test
    public void bindAnApplianceThroughItsApIntoAHome() throws Exception {
        String sn = "000000P0000000Q1000000000000ABCD";
        // The appliance is built with id 0, this serial and type 0xAC. Its ssid is set to
        // DEVICE_AP, the access point the QR code names.
        ApplianceServer.Appliance ac = new ApplianceServer.Appliance(0, sn, (byte) 0xAC);
        ac.ssid = DEVICE_AP;
        ApplianceServer lan = new ApplianceServer(0, ac).start();
        CloudServer cloud = new CloudServer(0).start();
        try {
            // Discovery goes to the ApplianceServer's UDP port on loopback instead of the
            // broadcast address and port restored below, and the passive listener takes any free
            // port.
            BroadcastManager.ACTIVE_REMOTE_IP = "127.0.0.1";
            BroadcastManager.ACTIVE_REMOTE_PORT = lan.udpPort();
            BroadcastManager.PASSIVE_LOCAL_PORT = 0;
            // cloud.url() ends in a slash, which serverHost is set without. The same URL's port
            // becomes the check port.
            BuildParams.serverHost = cloud.url().substring(0, cloud.url().length() - 1);
            BuildParams.CHECK_SERVER_PORT = new URL(cloud.url()).getPort();
            long home = cloud.addHome(cloud.addUser("owner@home.example", "secret", "Owner"), "Home");
            // Logs in over plain HTTP with the SHA-256 of the password, to get the sessionId and
            // accessToken the bind info carries.
            JSONObject session = post(cloud.url() + "user/login", "loginAccount=owner@home.example&password=" + SHA256.encode("secret"));
            Object[] checked = new Object[1];
            BindDeviceManager.getInstance().checkDevice(BindRulesTest.QR, BindJobsTest.<String>into(checked));
            pump(checked, 5000);
            Object[] bound = new Object[1];
            BindDeviceManager.getInstance().bindDevice(router, "router-pass",
                    new MideaBindInfo(session.getString("sessionId"), String.valueOf(home), session.getString("accessToken"), "appId", MessageManager.APP_KEY, "src"),
                    BindJobsTest.<Device>into(bound));
            // The full bind gets a longer limit of 60 seconds of real time.
            pump(bound, 60000);
            Device device = (Device) bound[0];
            assertEquals(sn, device.getSn());
            assertTrue(Long.parseLong(device.getVirtualId()) > 0);
            // WifiInfo reports the SSID in quotes; after binding the phone must be back on the
            // router.
            assertEquals("\"HomeRouter\"", wifi.getConnectionInfo().getSSID());
        } finally {
            lan.stop();
            cloud.stop();
            BroadcastManager.ACTIVE_REMOTE_IP = "255.255.255.255";
            BroadcastManager.ACTIVE_REMOTE_PORT = 6445;
            BroadcastManager.PASSIVE_LOCAL_PORT = 7083;
            BuildParams.serverHost = null;
            BuildParams.CHECK_SERVER_PORT = 28870;
        }
    }

    @Test
    public void bindRequestActivatesTheApplianceInTheUsersHome() throws Exception {
        CloudServer cloud = new CloudServer(0).start();
        BuildParams.serverHost = cloud.url().substring(0, cloud.url().length() - 1);
        try {
            long home = cloud.addHome(cloud.addUser("owner@home.example", "secret", "Owner"), "Home");
            JSONObject session = post(cloud.url() + "user/login", "loginAccount=owner@home.example&password=" + SHA256.encode("secret"));
            BroadcastDevice found = new BroadcastDevice();
            found.mSN = "000000P0000000Q1000000000000ABCD";
            found.mSSID = DEVICE_AP;
            found.mName = "Air";
            found.mDeviceType = (byte) 0xAC;
            MideaBindInfo owner = new MideaBindInfo(session.getString("sessionId"), String.valueOf(home), session.getString("accessToken"), "appId", MessageManager.APP_KEY, "src");

            Object[] bound = new Object[1];
            // Sends only the bind request, with no Wi-Fi steps. It carries the serial read from
            // the QR code and a Device built from the broadcast data, for the logged-in user's
            // home.
            new HttpManager().post(new MideaBindDeviceHttpRequest(owner, Utils.getSNFromQRCode(BindRulesTest.QR), new Device(found)), BindJobsTest.<Bundle>into(bound));
            pump(bound, 10000);

            // The virtualId in the success Bundle must be the id the cloud lists for the home's
            // only appliance, which must carry the name "Air" and activeStatus "1".
            String virtualId = ((Bundle) bound[0]).getString("virtualId");
            JSONArray list = post(cloud.url() + "appliance/list/get", "sessionId=" + session.getString("sessionId") + "&homegroupId=" + home).getJSONArray("list");
            assertEquals(1, list.length());
            assertEquals(virtualId, list.getJSONObject(0).getString("id"));
            assertEquals("Air", list.getJSONObject(0).getString("name"));
            assertEquals("1", list.getJSONObject(0).getString("activeStatus"));
        } finally {
            cloud.stop();
            BuildParams.serverHost = null;
        }
    }

    /**
     * setDoOutput(true) makes HttpURLConnection send a POST with the form as its body. The \A
     * delimiter makes Scanner return the whole response as one token. The method returns that
     * response's result object, and a response without one throws JSONException.
     */
    static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        OutputStream out = http.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("result");
    }
}
