package com.branoro.ai.appliances;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;
import android.widget.ListView;

import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.remotes.RemoteBroadCast;
import com.branoro.ai.appliances.utilitys.DataAccessPoint;
import com.branoro.msmartsdk.common.configure.BroadcastManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.util.concurrent.Callable;

import standin.ApplianceServer;

/**
 * The phone's Wi-Fi and LAN under Robolectric: the network it is on, the networks the code enables
 * joined in turn, and the app's and the SDK's LAN settings pointed at an appliance stand-in.
 */
public final class PhoneWifi {
    private final Context app = RuntimeEnvironment.getApplication();
    public final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private Pair<Integer, Boolean> joined;

    /** The phone is on ssid: Wi-Fi info, active network, and the broadcast Android sends. */
    public void join(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
    }

    /** Runs the main looper until the condition holds, joining each network the code enables. */
    public boolean pump(Callable<Boolean> condition, long realMillis) throws Exception {
        long end = System.currentTimeMillis() + realMillis;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            if (enabled != null && !enabled.equals(joined)) {
                joined = enabled;
                join(shadowOf(wifi).getWifiConfiguration(enabled.first).SSID.replace("\"", ""));
            }
            PhoneScreens.idle(100);
        }
        return condition.call();
    }

    /** Clicks the access point ssid in a Wi-Fi list. */
    public static void pick(ListView list, String ssid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DataAccessPoint && ssid.equals(((DataAccessPoint) item).ssid)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(ssid + " not listed");
    }

    /** A free UDP port for discovery replies. */
    private static int freePort() throws Exception {
        DatagramSocket free = new DatagramSocket(0);
        int port = free.getLocalPort();
        free.close();
        return port;
    }

    /** The app's LAN discovery and an appliance's own access point address point at the stand-in. */
    public static void appLanAt(ApplianceServer lan, ApplianceServer.Appliance appliance) throws Exception {
        RemoteBroadCast.RECEIVE_PORT = ApplianceServer.replyPort = freePort();
        RemoteBroadCast.BROADCAST_ADDRESS = "127.0.0.1";
        RemoteBroadCast.SEND_PORT = lan.udpPort();
        HomeDevice.IP = "127.0.0.1";
        HomeDevice.PORT = lan.tcpPort(appliance);
    }

    /** The SDK's LAN discovery points at the stand-in. */
    public static void sdkLanAt(ApplianceServer lan) throws Exception {
        BroadcastManager.broadcastHost = "127.0.0.1";
        BroadcastManager.broadcastPort = lan.udpPort();
        BroadcastManager.receivePort = ApplianceServer.replyPort = freePort();
    }
}
