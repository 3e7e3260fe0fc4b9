/*
 * Drives MSmartSDK's device manager as an app would, against an ApplianceServer answering
 * discovery and TCP on loopback and a CloudServer holding one user, one home and one bound
 * appliance. Before each test, setup points BroadcastManager and Urls at those servers, releases
 * the LAN singletons, initialises the SDK and logs in. Each job reports through a listener that
 * writes into a one-element array, and pump turns the main looper until that slot is filled or
 * real time runs out, joining any Wi-Fi network the SDK enables on the way. The last tests cover
 * error codes returned at once, broadcast listener rounds and Wi-Fi password rules.
 */
package com.branoro.msmartsdk.middleware.device.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetWifiFirmwareVersionRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.WifiSecurityType;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.MSCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.ApplianceServer;
import standin.CloudServer;

/**
 * The SDK's device jobs as the app calls them, through MSmartSDK's device manager: the LAN is the
 * appliance stand-in on 127.0.0.1 (discovery and TCP), the phone's Wi-Fi is Robolectric's, where
 * {@link #pump} joins each network the code enables.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * SSID of the appliance's own access point; setup gives it to the appliance, so discovery
     * replies report it as deviceSSID.
     */
    static final String DEVICE_AP = "midea_ac_12ab";
    /**
     * The home network, WPA2-secured; setup joins it, and the last test expects its security
     * ordinal to be 2.
     */
    final ScanResult router = ShadowScanResult.newInstance("HomeRouter", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412);
    /**
     * The appliance's access point as the phone's scan sees it; the configure flows make the SDK
     * enable it, and pump then joins it.
     */
    final ScanResult deviceAp = ShadowScanResult.newInstance(DEVICE_AP, "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412);
    Application app;
    WifiManager wifi;
    /**
     * The last (network id, disable others) pair pump has acted on, so each enable is joined only
     * once.
     */
    Pair<Integer, Boolean> joined;
    /**
     * The appliance answering on the LAN; it is not in the cloud until a test adds or activates
     * it.
     */
    ApplianceServer.Appliance appliance = new ApplianceServer.Appliance(0x1234567890L, "000000P0000000Q1B8A3C4D5E6F712ab", (byte) 0xAC);
    /** An appliance already bound to the user's home in the cloud. */
    ApplianceServer.Appliance bound = new ApplianceServer.Appliance(4400001L, "SN000000000000000000000000AC0001", (byte) 0xAC);
    /**
     * Serves discovery on a UDP port and one TCP port per appliance, all chosen from port 0.
     */
    ApplianceServer lan;
    CloudServer cloud;
    /**
     * Id returned by the cloud for the logged-in user; the home below belongs to it.
     */
    long userId;
    long homeId;
    /**
     * Entry point every job test calls; taken from the SDK after initialisation.
     */
    MSmartDeviceManager devices;

    @Before
    public void startSdkOnAWifiWithOneAppliance() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi must be on, with both networks visible, before the phone joins the router.
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(router, deviceAp)));
        join("HomeRouter", router.BSSID);
        // The LAN is the appliance stand-in on 127.0.0.1.
        appliance.ssid = DEVICE_AP;
        // Port 0 lets the system pick free ports, so parallel runs do not clash.
        lan = new ApplianceServer(0, appliance).start();
        // Binding port 0 and closing the socket yields a free UDP port, which the SDK listens on
        // for replies and which the appliance server sends its replies to.
        DatagramSocket free = new DatagramSocket(0);
        // Discovery goes to loopback at the appliance server's UDP port instead of a LAN broadcast
        // address.
        BroadcastManager.broadcastHost = "127.0.0.1";
        BroadcastManager.broadcastPort = lan.udpPort();
        BroadcastManager.receivePort = free.getLocalPort();
        ApplianceServer.replyPort = free.getLocalPort();
        free.close();
        // The LAN singletons outlive a test's application: start them on this one.
        WifiConnectivityManager.getInstance().release();
        BroadcastManager.getInstance().release();
        TcpManager.getInstance().release();
        // The app key must be CloudServer's, so the cloud accepts the SDK's requests.
        MSmartSDK.getInstance().initSDKWithAppID(app, "1017", CloudServer.APP_KEY, "");
        devices = MSmartSDK.getInstance().getDeviceManager();
        // Logged in, as the app is when it adds appliances: the user has a current home.
        cloud = new CloudServer(0).start();
        cloud.attach(lan);
        // The last character of url() is cut off before it becomes SERVER_HOST.
        Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
        userId = cloud.addUser("13800000001", "secret1", "Ann");
        homeId = cloud.addHome(userId, "Flat");
        // Stored under the name "Bedroom AC", which the device-list tests read back.
        cloud.addAppliance(homeId, bound, "Bedroom AC");
        Object[] login = new Object[1];
        // done writes "ok" on success or the error code, and pump waits up to 20 s of real time
        // for either.
        MSmartSDK.getInstance().getUserManager().loginWithMideaAccount("13800000001", "secret1", "token-1", done(login));
        pump(login, 20000);
        assertEquals("ok", login[0]);

        // Runs tasks still queued on the main looper after login, so none of them fire inside the
        // test body.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopAppliance() {
        lan.stop();
        cloud.stop();
    }

    /** The phone is on ssid: Wi-Fi info, active network, and the broadcast Android sends. */
    void join(String ssid, String bssid) {
        // A Wi-Fi info with the given SSID and BSSID becomes the connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
        // A connected Wi-Fi network is made the active one, so connectivity checks see Wi-Fi.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // The connectivity broadcast lets receivers registered by the SDK see the change, as on a
        // device.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
    }

    /** Runs the main looper in 100 ms steps until result[0] is set, joining each network the code enables. */
    void pump(Object[] result, long realMillis) throws InterruptedException {
        // The deadline is in real time, not looper time; if it passes with the slot still null,
        // the test's later cast or assertion fails.
        long end = System.currentTimeMillis() + realMillis;
        while (result[0] == null && System.currentTimeMillis() < end) {
            // The pair holds the network id the code last enabled and whether it disabled the
            // others.
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            if (enabled != null && !enabled.equals(joined)) {
                joined = enabled;
                WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(enabled.first);
                // WifiConfiguration keeps the SSID in quotes, which are stripped; the BSSID is
                // built from the id, e.g. network 3 gives "aa:bb:cc:00:00:03".
                join(config.SSID.replace("\"", ""), "aa:bb:cc:00:00:0" + enabled.first);
            }
            // idleFor moves the looper clock on by 100 ms, firing timers the SDK posted; the 5 ms
            // real sleep gives the socket threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /**
     * Fills the slot with a non-empty list or the error code.
     */
    static MSmartListListener listInto(final Object[] result) {
        return new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> list) {
                // An empty list leaves the slot null so pump keeps waiting, since a scan can
                // report rounds that found nothing before the appliance answers.
                if (!list.isEmpty()) result[0] = list;
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = code;
            }
        };
    }

    /**
     * Sets the slot to "ok" on success, so a test can tell success from an integer error code.
     */
    static MSmartListener done(final Object[] result) {
        return new MSmartListener() {
            @Override
            public void onComplete() {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = code;
            }
        };
    }

    /**
     * Fills the slot with the result map or the error code.
     */
    static MSmartMapListener mapInto(final Object[] result) {
        return new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                result[0] = map;
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = code;
            }
        };
    }

    /**
     * Adds every callback to the list in order, for calls that answer more than once, such as the
     * broadcast listener's rounds, or answer before returning.
     */
    static RequestCallback<Bundle> bundleInto(final List<Object> results) {
        return new RequestCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                results.add(data);
            }

            @Override
            public void onError(MSmartError error) {
                results.add(error.getErrorCode());
            }
        };
    }

    /**
     * A request for appliance type 0xAC, device id of twelve zeros, message type 0x87; its body
     * class sets what the appliance is asked for.
     */
    DataMessageAppliances firmwareVersionRequest() {
        DataMessageAppliances message = new DataMessageAppliances((byte) 0xAC, "000000000000", (byte) 0, (short) 0, (short) 0x87);
        message.mDataBody = new DataBodyNetWifiFirmwareVersionRequest();
        return message;
    }

    // ---- jobs ----

    @Test
    @SuppressWarnings("unchecked")
    public void scanInWifiListsTheApplianceOnTheLan() throws Exception {
        Object[] found = new Object[1];
        // Scanning runs until stopped, so the stop follows once pump has the first non-empty list.
        devices.startScanDeviceInWifi(listInto(found));
        pump(found, 10000);
        devices.stopScanDeviceInWifi();
        Map<String, Object> device = ((List<Map<String, Object>>) found[0]).get(0);
        assertEquals(appliance.sn, device.get("SN"));
        assertEquals(DEVICE_AP, device.get("deviceSSID"));
        assertEquals(String.valueOf(appliance.id), device.get("deviceID"));
    }

    @Test
    public void tcpManagerSendsAFrameToTheApplianceAndHandsBackItsReply() throws Exception {
        final Object[] reply = new Object[1];
        // Sends straight to the TCP port the appliance server opened for this appliance, bypassing
        // discovery.
        TcpManager.getInstance().send("127.0.0.1", lan.tcpPort(appliance), 5000, firmwareVersionRequest(), new RequestCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                // The decoded reply message comes in the bundle under Code.BUNDLE_KEY_DATA.
                reply[0] = data.getSerializable(Code.BUNDLE_KEY_DATA);
            }

            @Override
            public void onError(MSmartError error) {
                reply[0] = error.getErrorCode();
            }
        });
        pump(reply, 8000);
        // The reply's type is the request's with bit 0x8000 set: 0x87 | 0x8000 = 0x8087.
        assertEquals((short) 0x8087, ((DataMessageAppliances) reply[0]).mMessageType);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wifiListHoldsTheNetworksThePhoneSees() throws Exception {
        Object[] networks = new Object[1];
        // The list comes from the two scan results setup gave the shadow Wi-Fi manager.
        devices.getWifiList(listInto(networks));
        pump(networks, 8000);
        Set<Object> ssids = new HashSet<>();
        for (Map<String, Object> network : (List<Map<String, Object>>) networks[0]) {
            ssids.add(network.get("SSID"));
        }
        assertEquals(new HashSet<Object>(Arrays.asList("HomeRouter", DEVICE_AP)), ssids);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void allDeviceListBringsTheAppliancesOfTheUsersHomes() throws Exception {
        // The bound appliance is the only one in the cloud at setup, so it is the first entry.
        Map<String, Object> device = allDevices().get(0);
        assertEquals(String.valueOf(bound.id), device.get("deviceID"));
        assertEquals(bound.sn, device.get("SN"));
        assertEquals("Bedroom AC", device.get("deviceName"));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> allDevices() throws InterruptedException {
        Object[] all = new Object[1];
        devices.getAllDeviceList(listInto(all));
        pump(all, 10000);
        return (List<Map<String, Object>>) all[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void configuredDevicesAreTheAppliancesOfTheCurrentHome() throws Exception {
        Object[] configured = new Object[1];
        // Devices of the home the logged-in user is on.
        devices.getConfiguredDeviceList(listInto(configured));
        pump(configured, 5000);
        Map<String, Object> device = ((List<Map<String, Object>>) configured[0]).get(0);
        assertEquals(bound.sn, device.get("SN"));

        Object[] bySsid = new Object[1];
        // The SSID comes from the listed device itself, so the lookup by SSID must find the same
        // serial number.
        devices.getConfiguredDeviceBySSID((String) device.get("deviceSSID"), mapInto(bySsid));
        pump(bySsid, 5000);
        assertEquals(bound.sn, ((Map<String, Object>) bySsid[0]).get("SN"));
        Object[] unknown = new Object[1];
        // An SSID no configured device has ends with error code 4067.
        devices.getConfiguredDeviceBySSID("midea_ac_ffff", mapInto(unknown));
        pump(unknown, 5000);
        assertEquals(4067, unknown[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deviceBindInfoTellsTheHomeTheApplianceIsBoundTo() throws Exception {
        Object[] info = new Object[1];
        devices.getDeviceBindInfo(String.valueOf(bound.id), mapInto(info));
        pump(info, 10000);
        Map<String, Object> map = (Map<String, Object>) info[0];
        // Both sides go through String.valueOf, so the check holds whatever type the map stores
        // for familyId.
        assertEquals(String.valueOf(homeId), String.valueOf(map.get("familyId")));
        assertEquals(bound.sn, map.get("SN"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void add2GDeviceByQrCodeBindsTheApplianceOfItsSerialNumberToTheHome() throws Exception {
        // A cellular appliance's code carries its serial number and no SSID.
        String sn = "SN2G0000000000000000000000000001";
        Object[] added = new Object[1];
        // The code's cd parameter carries the serial number; no Wi-Fi or LAN step is needed.
        devices.add2GDeviceByQRCode("http://www.vendor.example/device/index.html?cd=" + sn + "&type=ac", mapInto(added));
        pump(added, 10000);
        assertEquals(sn, ((Map<String, Object>) added[0]).get("SN"));
        Set<Object> inCloud = new HashSet<>();
        // The new serial number must then appear among the cloud's devices.
        for (Map<String, Object> map : allDevices()) {
            inCloud.add(map.get("SN"));
        }
        assertTrue(inCloud.contains(sn));
    }

    @Test
    public void modifyDeviceInfoRenamesTheApplianceInTheCloud() throws Exception {
        Object[] renamed = new Object[1];
        // Renames only; success must then show in the cloud's list.
        devices.modifyDeviceInfo(String.valueOf(bound.id), "Study AC", "", done(renamed));
        pump(renamed, 10000);
        assertEquals("ok", renamed[0]);
        assertEquals("Study AC", allDevices().get(0).get("deviceName"));
    }

    @Test
    public void deleteDeviceRemovesItFromTheCloudAndThePhone() throws Exception {
        Object[] deleted = new Object[1];
        devices.deleteDevice(String.valueOf(bound.id), done(deleted));
        pump(deleted, 10000);
        assertEquals("ok", deleted[0]);
        Object[] none = new Object[1];
        // Unlike listInto, this listener takes an empty list, since no device is expected;
        // listInto would leave the slot null until pump ran out.
        devices.getAllDeviceList(new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> list) {
                none[0] = list;
            }

            @Override
            public void onError(int code, String msg) {
                none[0] = code;
            }
        });
        pump(none, 10000);
        assertEquals(0, ((List<?>) none[0]).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addDeviceBySsidFindsItOnTheRouterStoresItAndActivateBySnBindsIt() throws Exception {
        Object[] added = new Object[1];
        // Up to 30 s, since the appliance has to be found on the router network first.
        devices.addDeviceBySSID(DEVICE_AP, mapInto(added));
        pump(added, 30000);
        Map<String, Object> device = (Map<String, Object>) added[0];
        assertEquals(appliance.sn, device.get("SN"));
        Object[] local = new Object[1];
        // Adding stores the appliance on the phone; activation below then binds it in the cloud.
        devices.getAllDeviceListFromLocal(listInto(local));
        pump(local, 5000);
        Set<Object> stored = new HashSet<>();
        for (Map<String, Object> map : (List<Map<String, Object>>) local[0]) {
            stored.add(map.get("SN"));
        }
        assertTrue(stored.contains(appliance.sn));

        // Then the app activates it: it is bound to the user's home in the cloud.
        Object[] activated = new Object[1];
        devices.activeDeviceBySN(appliance.sn, done(activated));
        pump(activated, 10000);
        assertEquals("ok", activated[0]);
        Set<Object> inCloud = new HashSet<>();
        for (Map<String, Object> map : allDevices()) {
            inCloud.add(map.get("SN"));
        }
        assertTrue(inCloud.contains(appliance.sn));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void identifyBySdkFindsTheApplianceBySnAndAddsIt() throws Exception {
        Object[] identified = new Object[1];
        // Only the serial number is given; the SDK has to find the appliance on the LAN itself.
        devices.identifyBySDK(appliance.sn, mapInto(identified));
        pump(identified, 30000);
        assertEquals(appliance.sn, ((Map<String, Object>) identified[0]).get("SN"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void configureToDirectApRunsItsStepsInOrderAndAddsTheAppliance() throws Exception {
        final List<Integer> steps = new ArrayList<>();
        Object[] result = new Object[1];
        // The router's SSID and password are handed on for the appliance; pump joins the
        // appliance's AP and later the router as the flow enables them.
        devices.startConfigureDeviceToDirectAP("HomeRouter", "12345678", DEVICE_AP, mapInto(result), new MSmartStatusNotifyListener() {
            @Override
            public void onNotify(int code, Map<String, Object> map) {
                // Only notifications with code 6005 carry a currentStep.
                if (code == 6005) steps.add((Integer) map.get("currentStep"));
            }
        });
        pump(result, 40000);
        assertEquals(appliance.sn, ((Map<String, Object>) result[0]).get("SN"));
        // Only the first seven steps are checked, so any later notifications do not matter.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), steps.subList(0, 7));
        // The phone ends on the router, where the appliance now is.
        assertEquals("HomeRouter", devices.getCurrentSSID());
    }

    @Test
    public void stopConfigureDeviceToDirectApEndsTheFlowAndGoesBackToTheRouter() throws Exception {
        final List<Object> steps = new ArrayList<>();
        final Object[] result = new Object[1];
        devices.startConfigureDeviceToDirectAP("HomeRouter", "12345678", DEVICE_AP, mapInto(result), new MSmartStatusNotifyListener() {
            @Override
            public void onNotify(int code, Map<String, Object> map) {
                // Every notification is recorded, whatever its code, so the final check also shows
                // none came after stopping.
                steps.add(map.get("currentStep"));
                // Stopped once the phone has joined the appliance's AP.
                if (Integer.valueOf(3).equals(map.get("currentStep"))) {
                    result[0] = "joined";
                }
            }
        });
        pump(result, 20000);
        assertEquals("joined", result[0]);
        assertEquals(DEVICE_AP, devices.getCurrentSSID());
        Object[] stopped = new Object[1];
        // Stopping has to take the phone back to the router, which pump joins when it is enabled.
        devices.stopConfigureDeviceToDirectAP(done(stopped));
        pump(stopped, 20000);
        assertEquals("ok", stopped[0]);
        assertEquals("HomeRouter", devices.getCurrentSSID());
        // Clearing the slot and pumping another 3 s checks that the stopped flow sends no more
        // steps and no result.
        result[0] = null;
        pump(result, 3000);
        assertEquals(Arrays.<Object>asList(1, 2, 3), steps);
        assertEquals(null, result[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void configureJdDeviceRunsItsStepsInOrderAndAddsTheAppliance() throws Exception {
        final List<Object> steps = new ArrayList<>();
        Object[] result = new Object[1];
        devices.startConfigureJDDevice("HomeRouter", "12345678", DEVICE_AP, mapInto(result), new MSmartStatusNotifyListener() {
            @Override
            public void onNotify(int code, Map<String, Object> map) {
                // Only notifications with code 6005 carry a currentStep; this flow has six steps
                // before its result.
                if (code == 6005) steps.add(map.get("currentStep"));
            }
        });
        pump(result, 40000);
        assertEquals(appliance.sn, ((Map<String, Object>) result[0]).get("SN"));
        assertEquals(Arrays.<Object>asList(1, 2, 3, 4, 5, 6), steps.subList(0, 6));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void connectApBySsidJoinsTheNetwork() throws Exception {
        Object[] joinedAp = new Object[1];
        // The result map reports the joined SSID, and the phone's current SSID must match it.
        devices.connectAPBySSID(DEVICE_AP, "12345678", mapInto(joinedAp));
        pump(joinedAp, 20000);
        assertEquals(DEVICE_AP, ((Map<String, Object>) joinedAp[0]).get("SSID"));
        assertEquals(DEVICE_AP, devices.getCurrentSSID());
    }

    @Test
    public void sendMscPacketPutsTheRoutersSsidAndPasswordIntoTheMulticastAddresses() throws Exception {
        // The appliance reads them from the groups: 226.16.L.L the SSID's length, 226.64.<2nd>.<1st>
        // its first two bytes ("Ho"), 226.32.<2nd>.<1st> the password's ("12").
        MSCManager.multicastInterface = "127.0.0.1";
        // A free UDP port found by binding port 0 becomes the port the multicast goes to.
        DatagramSocket free = new DatagramSocket(0);
        MSCManager.multicastPort = free.getLocalPort();
        free.close();
        List<MulticastSocket> groups = new ArrayList<>();
        // From the rule above: "HomeRouter" has 10 characters, 'H' is 72 and 'o' is 111, '1' is 49
        // and '2' is 50.
        for (String group : new String[]{"226.16.10.10", "226.64.111.72", "226.32.50.49"}) {
            MulticastSocket socket = new MulticastSocket(new InetSocketAddress(group, MSCManager.multicastPort));
            socket.joinGroup(new InetSocketAddress(group, 0), NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
            // A group that gets nothing within 5 s makes receive throw, which fails the test.
            socket.setSoTimeout(5000);
            groups.add(socket);
        }
        devices.startMscPacket("HomeRouter", "12345678", "");
        for (MulticastSocket socket : groups) {
            // A one-byte buffer is enough: any datagram to the group shows its address was used.
            socket.receive(new DatagramPacket(new byte[1], 1));
            socket.close();
        }
        devices.stopMscPacket();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deviceSubTypeIsAskedOfTheApplianceFoundOnTheRouter() throws Exception {
        Object[] subType = new Object[1];
        // The appliance is found by its AP's SSID on the router network, then asked for its sub
        // type.
        devices.getDeviceSubType(DEVICE_AP, mapInto(subType));
        pump(subType, 20000);
        Map<String, Object> device = (Map<String, Object>) subType[0];
        assertEquals(appliance.sn, device.get("SN"));
        // The stand-in does not answer the A0 query: the sub type stays 0.
        assertEquals((short) 0, device.get("deviceSubType"));
    }

    // ---- rules and error paths ----

    @Test
    public void requestsThatCannotBeSentFailAtOnceWithTheirCode() throws Exception {
        Object[] notAnAppliance = new Object[1];
        devices.addDeviceBySSID("HomeRouter", mapInto(notAnAppliance));
        // The error arrives inside the call, before any pump: the router's SSID is not taken as an
        // appliance's.
        assertEquals(4001, notAnAppliance[0]);

        List<Object> badPort = new ArrayList<>();
        // Port 70000 is above the 65535 maximum, so the send fails at once with 4051.
        TcpManager.getInstance().send("127.0.0.1", 70000, 5000, firmwareVersionRequest(), bundleInto(badPort));
        assertEquals(4051, badPort.get(0));

        // Nothing listens on a port that was just closed: the connect fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        final Object[] refused = new Object[1];
        TcpManager.getInstance().send("127.0.0.1", closed.getLocalPort(), 1000, firmwareVersionRequest(), new RequestCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                refused[0] = data;
            }

            @Override
            public void onError(MSmartError error) {
                refused[0] = error.getErrorCode();
            }
        });
        pump(refused, 10000);
        assertEquals(4031, refused[0]);

        // Without a Wi-Fi connection there is no LAN to scan.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Object[] scan = new Object[1];
        devices.startScanDeviceInWifi(listInto(scan));
        assertEquals(4048, scan[0]);
    }

    @Test
    public void aNewApplianceThatTakesNoConnectionEndsTheSubTypeLookupWithAnError() throws Exception {
        // A new appliance (no id yet) answers the search on the router, but nothing takes its connection.
        appliance.id = 0;
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The port field is private, so reflection points the appliance's TCP port at the closed
        // one; discovery still answers, but connecting is refused.
        Field port = ApplianceServer.Appliance.class.getDeclaredField("port");
        port.setAccessible(true);
        port.setInt(appliance, closed.getLocalPort());
        BroadcastManager.getInstance().reset(null);
        Object[] subType = new Object[1];
        devices.getDeviceSubType(DEVICE_AP, mapInto(subType));
        pump(subType, 30000);
        // The refused connection ends the lookup with the same 4031 as a refused send.
        assertEquals(4031, subType[0]);
    }

    @Test
    public void aScanListenerGetsItsRoundsThroughItsFilterAndThenLeaves() throws Exception {
        BroadcastFilter other = new BroadcastFilter();
        // A rule no appliance meets, so each of this listener's rounds reports an empty
        // resultList.
        other.addRules("SN", "not-this-appliance");
        BroadcastFilter mine = new BroadcastFilter();
        // The SSID rule is given in upper case and still matches the appliance's lower-case SSID.
        mine.addRules("SSID", DEVICE_AP.toUpperCase());
        List<Object> rounds = new ArrayList<>();
        List<Object> found = new ArrayList<>();
        // Each listener gets two rounds; remainTimes counts them down, 1 after the first and 0
        // after the last.
        BroadcastManager.getInstance().registerListener(bundleInto(rounds), 2000, 2, other);
        BroadcastManager.getInstance().registerListener(bundleInto(found), 2000, 2, mine);
        // No callback fills this slot, so pump runs the full 9 s, longer than both rounds take.
        pump(new Object[1], 9000);
        // Two rounds and no more, even with time left, shows each listener leaves after its last
        // one.
        assertEquals(2, rounds.size());
        assertEquals(0, ((ArrayList<?>) ((Bundle) rounds.get(0)).getSerializable("resultList")).size());
        assertEquals(1, ((Bundle) rounds.get(0)).getInt("remainTimes"));
        assertEquals(0, ((Bundle) rounds.get(1)).getInt("remainTimes"));
        assertEquals(2, found.size());
        assertEquals(1, ((ArrayList<?>) ((Bundle) found.get(0)).getSerializable("resultList")).size());
    }

    @Test
    public void theWifiSecurityDecidesThePasswordRuleAndTheEncryptMode() {
        WifiConnectivityManager wifiManager = WifiConnectivityManager.getInstance();
        ScanResult wep = ShadowScanResult.newInstance("b", "aa:bb:cc:00:00:04", "[WEP][ESS]", -40, 2412);
        ScanResult open = ShadowScanResult.newInstance("c", "aa:bb:cc:00:00:05", "[ESS]", -40, 2412);
        // WPA2 needs at least 8 characters: 7 fails, 8 passes.
        assertFalse(wifiManager.isPasswordConformToTheFormat(router, "1234567"));
        assertTrue(wifiManager.isPasswordConformToTheFormat(router, "12345678"));
        // The WEP check takes 5 characters and refuses 6.
        assertTrue(wifiManager.isPasswordConformToTheFormat(wep, "abcde"));
        assertFalse(wifiManager.isPasswordConformToTheFormat(wep, "abcdef"));
        // An open network takes an empty password and reports no encryption.
        assertTrue(wifiManager.isPasswordConformToTheFormat(open, ""));
        assertTrue(wifiManager.isScanResultEncrypt(wep));
        assertFalse(wifiManager.isScanResultEncrypt(open));
        // The configure flows write the security's ordinal to the appliance as its encrypt mode.
        assertEquals(2, WifiSecurityType.getScanResultSecurity(router.capabilities).ordinal());
        assertEquals(1, WifiSecurityType.getScanResultSecurity(wep).ordinal());
        assertEquals(0, WifiSecurityType.getScanResultSecurity(open).ordinal());
    }
}
