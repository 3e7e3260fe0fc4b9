/*
 * Wraps Android's WifiManager and ConnectivityManager to switch Wi-Fi on or off, scan for access
 * points and join a network, running each of these as a request on an InternalClient. Per-request
 * state (target ssid, password, capabilities, hidden flag, callbacks and AtomicBoolean progress
 * flags) lives in fields that the public static accessors expose outside the class, for example to
 * the request, handler and receiver objects built here with this. The constructor registers with
 * EventBus and registers a broadcast receiver for scan, connectivity, Wi-Fi state, supplicant and
 * network state actions; release undoes both. connectToNetwork writes a WifiConfiguration whose
 * priority exceeds every saved network and enables it.
 */
package com.branoro.msmartsdk.common.configure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.branoro.msmartsdk.common.event.WifiConnectivityChangeEvent;
import com.branoro.msmartsdk.common.exception.Code;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.common.utils.WifiSecurityType;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConnectApHandler;
import unnamed.ScanResultHandler;
import unnamed.WifiEnableHandler;
import unnamed.WifiConfigurationComparator;
import unnamed.WifiStateReceiver;
import unnamed.ConnectApRequest;
import unnamed.ScanApRequest;
import unnamed.SetWifiEnabledRequest;

/**
 * 用于操作WiFi的类
 * 主要包括 打开、关闭WiFi、连接热点等功能
 */
public class WifiConnectivity implements IWifiConnectivity {

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * Null until the first requestMulticastLock call creates it; the same lock object is reused
     * after that.
     */
    private WifiManager.MulticastLock multicastLock;


    /**
     * Runs the connect, scan and Wi-Fi-enable requests; retryConnect cancels its requests, and
     * reset cancels all of them.
     */
    private InternalClient requestClient;

    // common
    private AtomicBoolean scanRequested = new AtomicBoolean();

    /**
     * Set by handleScanResults once results are copied, and cleared together with scanRequested by
     * cleanScanInfo.
     */
    private AtomicBoolean scanDone = new AtomicBoolean();
    private ArrayList<ScanResult> scanResults = new ArrayList<ScanResult>();
    private RequestCallback<List<ScanResult>> scanCallback;

    // connect ap
    private AtomicBoolean connectAttempting = new AtomicBoolean();
    /**
     * Cleared together with connectAttempting by cleanConnectApInfo.
     */
    private AtomicBoolean connectRequested = new AtomicBoolean();
    /**
     * Target of the current connect attempt; cleanConnectApInfo nulls ssid, capabilities and
     * password but leaves hiddenSsid as it is.
     */
    private String ssid;
    private String capabilities;
    private String password;
    private boolean hiddenSsid;
    private RequestCallback<Bundle> connectCallback;

    // change wifi state
    private AtomicBoolean wifiChanging = new AtomicBoolean();
    private AtomicBoolean wifiStateChecked = new AtomicBoolean();
    private RequestCallback<Void> enableCallback;

    /**
     * Wi-Fi state wanted by the pending enable request, written through setTargetWifiEnabled.
     */
    private boolean targetWifiEnabled;
    /**
     * Retries made for the current connect; retryConnect gives up once it reaches 2, and
     * cleanConnectApInfo resets it to 0.
     */
    private int retryCount;
    private AtomicBoolean retrying = new AtomicBoolean();
    /**
     * Set true in the constructor just before registering the receiver and false through
     * clearReceiverRegistered; release does not consult it.
     */
    private boolean receiverRegistered = false;
    private BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

    /**
     * Read during field initialisation, before the constructor body, so the constructor's null
     * check sees whether the SDK has a context yet.
     */
    private Context appContext = MSmartSDK.getInstance().getAppContext();

    /**
     * The static setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static RequestCallback setConnectCallback(WifiConnectivity connectivity, RequestCallback callBack) {
        connectivity.connectCallback = callBack;
        return callBack;
    }

    public static String setSsid(WifiConnectivity connectivity, String ssid) {
        connectivity.ssid = ssid;
        return ssid;
    }

    public static AtomicBoolean getRetrying(WifiConnectivity connectivity) {
        return connectivity.retrying;
    }

    /**
     * Reaches the private connectToAp directly, without the null-argument and Wi-Fi-enabled checks
     * that connectAP performs.
     */
    public static void dispatchConnectAp(WifiConnectivity connectivity, String ssid, String password,
                                         String capabilities, boolean hiddenSsid, RequestCallback callBack) {
        connectivity.connectToAp(ssid, password, capabilities, hiddenSsid, callBack);
    }

    /**
     * 添加或更新WiFi配置并连接
     */
    public static boolean connectToNetwork(WifiConnectivity connectivity, String ssid, String password,
                                           String capabilities, boolean hiddenSsid) {
        // A null ssid or password returns false before any saved configuration is read or changed.
        if (ssid == null || password == null) {
            return false;
        }

        WifiConfiguration existingConfig = null;
        List<WifiConfiguration> configuredNetworks = connectivity.wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration config : configuredNetworks) {
                // Saved SSIDs are kept in double quotes, so the plain ssid is quoted before
                // comparing; the first match wins.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    existingConfig = config;
                    break;
                }
            }
        }

        // The security type is derived from the scan capabilities string; a null configuration
        // aborts with false.
        WifiConfiguration newConfig = Util.createWifiInfo(ssid, password, hiddenSsid,
                WifiSecurityType.getScanResultSecurity(capabilities));
        if (newConfig == null) {
            LogUtils.e("end connect null\uff01");
            return false;
        }

        // The current link is dropped before the new configuration is written, whether or not it
        // is the target network.
        connectivity.wifiManager.disconnect();
        // The new priority is one above the highest saved one, e.g. saved maximum 7 gives 8; at
        // 999999 or more, reassignPriorities renumbers saved networks 0..n-1 and returns n, so
        // with 12 saved networks the new one gets 12.
        int priority = connectivity.getMaxPriority() + 1;
        newConfig.priority = priority >= 999999 ? connectivity.reassignPriorities() : priority;

        int networkId;
        // Reusing the saved networkId makes updateNetwork overwrite that entry instead of adding a
        // second one; if it is the current connection, a failed disconnect forces the failure path
        // below.
        if (existingConfig != null) {
            newConfig.networkId = existingConfig.networkId;
            networkId = connectivity.wifiManager.updateNetwork(newConfig);
            WifiInfo connectionInfo = connectivity.wifiManager.getConnectionInfo();
            if (connectionInfo != null && existingConfig.SSID.equals(connectionInfo.getSSID())) {
                LogUtils.i("WifiConnectivity", "disconnect current network, ssid = " + connectionInfo.getSSID());
                if (!connectivity.wifiManager.disconnect()) {
                    LogUtils.i("WifiConnectivity", "disconnect current network failed!");
                    networkId = -1;
                }
            }
        } else {
            networkId = connectivity.wifiManager.addNetwork(newConfig);
        }

        // -1 is the value addNetwork and updateNetwork return on failure.
        if (networkId == -1) {
            LogUtils.e("end connect false!");
            return false;
        }

        // Passing true disables the other saved networks so the system tries only this one; the
        // enable result is returned unchanged.
        boolean enabled = connectivity.wifiManager.enableNetwork(networkId, true);
        LogUtils.i("end connect bRet : " + enabled);
        return enabled;
    }

    public static boolean setTargetWifiEnabled(WifiConnectivity connectivity, boolean enabled) {
        connectivity.targetWifiEnabled = enabled;
        return enabled;
    }

    public static RequestCallback setEnableCallback(WifiConnectivity connectivity, RequestCallback callBack) {
        connectivity.enableCallback = callBack;
        return callBack;
    }

    public static String getSsid(WifiConnectivity connectivity) {
        return connectivity.ssid;
    }

    public static String setPassword(WifiConnectivity connectivity, String password) {
        connectivity.password = password;
        return password;
    }

    public static boolean setHiddenSsid(WifiConnectivity connectivity, boolean hiddenSsid) {
        connectivity.hiddenSsid = hiddenSsid;
        return hiddenSsid;
    }

    public static RequestCallback setScanCallback(WifiConnectivity connectivity, RequestCallback callBack) {
        connectivity.scanCallback = callBack;
        return callBack;
    }

    public static String getPassword(WifiConnectivity connectivity) {
        return connectivity.password;
    }

    public static String setCapabilities(WifiConnectivity connectivity, String capabilities) {
        connectivity.capabilities = capabilities;
        return capabilities;
    }

    public static String getCapabilities(WifiConnectivity connectivity) {
        return connectivity.capabilities;
    }

    public static boolean isHiddenSsid(WifiConnectivity connectivity) {
        return connectivity.hiddenSsid;
    }

    public static RequestCallback getConnectCallback(WifiConnectivity connectivity) {
        return connectivity.connectCallback;
    }

    /**
     * Resets both connect flags and the retry count so the next connect starts fresh;
     * connectCallback is left in place.
     */
    public static void cleanConnectApInfo(WifiConnectivity connectivity) {
        connectivity.connectAttempting.set(false);
        connectivity.connectRequested.set(false);
        connectivity.retryCount = 0;
        connectivity.ssid = null;
        connectivity.capabilities = null;
        connectivity.password = null;
        LogUtils.d("clean connect ap info");
    }

    /**
     * With scanRequested false, handleScanResults ignores scan broadcasts until a new request sets
     * it again.
     */
    public static void cleanScanInfo(WifiConnectivity connectivity) {
        connectivity.scanDone.set(false);
        connectivity.scanRequested.set(false);
        LogUtils.d("clean get scan info");
    }

    public static RequestCallback getScanCallback(WifiConnectivity connectivity) {
        return connectivity.scanCallback;
    }

    public static void cleanWifiStateInfo(WifiConnectivity connectivity) {
        connectivity.wifiChanging.set(false);
        connectivity.wifiStateChecked.set(false);
        LogUtils.d("clean change wifi state info");
    }

    public static RequestCallback getEnableCallback(WifiConnectivity connectivity) {
        return connectivity.enableCallback;
    }

    /**
     * Acts only when a scan was requested; results of unrequested scans are not copied and
     * scanDone stays unchanged.
     */
    public static void handleScanResults(WifiConnectivity connectivity) {
        if (connectivity.scanRequested.get()) {
            LogUtils.d(" start handle scan result ");
            // A copy: the next scan request clears this list, which must not be the one the
            // WifiManager handed out.
            connectivity.scanResults = new ArrayList<ScanResult>(connectivity.wifiManager.getScanResults());
            for (ScanResult scanResult : connectivity.scanResults) {
                LogUtils.d("get scan result : " + Util.covertScanResultToString(scanResult));
            }
            connectivity.scanDone.set(true);
        }
    }

    public static boolean isReceiverRegistered(WifiConnectivity connectivity) {
        return connectivity.receiverRegistered;
    }

    /**
     * Always returns false, matching the setters that return the value stored.
     */
    public static boolean clearReceiverRegistered(WifiConnectivity connectivity) {
        connectivity.receiverRegistered = false;
        return false;
    }

    public static AtomicBoolean getConnectAttempting(WifiConnectivity connectivity) {
        return connectivity.connectAttempting;
    }

    public static AtomicBoolean getConnectRequested(WifiConnectivity connectivity) {
        return connectivity.connectRequested;
    }

    /**
     * Allows two retries: with retryCount 0 or 1 it marks retrying, counts up to 1 or 2 and
     * cancels the client's requests; at 2 it clears retrying, cancels, and reports code 4047 to
     * connectCallback.
     */
    public static void retryConnect(WifiConnectivity connectivity) {
        if (connectivity.retryCount >= 2) {
            LogUtils.e("connect ap retry but failed : " + Code.getCodeMessage(4047));
            connectivity.retrying.set(false);
            connectivity.requestClient.cancelRequests(connectivity.appContext);
            Util.callOnFailure(connectivity.connectCallback, 4047);
        } else {
            connectivity.retrying.set(true);
            connectivity.retryCount++;
            LogUtils.d("start retry to connect :" + (connectivity.ssid == null ? "null" : connectivity.ssid)
                    + "\ntimes = " + connectivity.retryCount);
            connectivity.requestClient.cancelRequests(connectivity.appContext);
        }
    }

    public static AtomicBoolean getWifiChanging(WifiConnectivity connectivity) {
        return connectivity.wifiChanging;
    }

    public static boolean isTargetWifiEnabled(WifiConnectivity connectivity) {
        return connectivity.targetWifiEnabled;
    }

    public static AtomicBoolean getWifiStateChecked(WifiConnectivity connectivity) {
        return connectivity.wifiStateChecked;
    }

    public static AtomicBoolean getScanRequested(WifiConnectivity connectivity) {
        return connectivity.scanRequested;
    }

    public static Context getAppContext(WifiConnectivity connectivity) {
        return connectivity.appContext;
    }

    public static InternalClient getRequestClient(WifiConnectivity connectivity) {
        return connectivity.requestClient;
    }

    public static WifiManager getWifiManager(WifiConnectivity connectivity) {
        return connectivity.wifiManager;
    }

    public static ArrayList getScanResults(WifiConnectivity connectivity) {
        return connectivity.scanResults;
    }

    public static AtomicBoolean getScanDone(WifiConnectivity connectivity) {
        return connectivity.scanDone;
    }

    /**
     * Throws NullPointerException when MSmartSDK has no app context. Registration order is
     * EventBus first, then the system services and client, then the receiver for five actions.
     */
    public WifiConnectivity() {
        if (appContext == null) {
            throw new NullPointerException("MSmartSDK is not initialize");
        }

        EventBus.getDefault().register(this);

        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        requestClient = new InternalClient(true);
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        receiverRegistered = true;
        appContext.registerReceiver(wifiStateReceiver, filter);
    }

    /**
     * 响应一个WiFi连接事件
     */
    @Deprecated
    public void onEventMainThread(WifiConnectivityChangeEvent event) {

    }

    @Override
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Returns null unless Wi-Fi is on and the active network is a connected Wi-Fi network, so
     * callers must check for null.
     */
    @Override
    public WifiInfo getConnectInfo() {
        // @formatter:off
        return isWifiEnabled() &&
               isWifiConnected()
                            ?
               wifiManager.getConnectionInfo() : null;
        // @formatter:on
    }


    /**
     * Failure codes reach callBack directly: 4050 for a null ssid or password, 4041 when Wi-Fi is
     * off; otherwise the work goes to connectToAp.
     */
    @Override
    public void connectAP(String ssid, String password,
                          String capabilities, boolean hiddenSsid, RequestCallback<Bundle> callBack) {
        Util.notNull(callBack, "getScanResult: callBack");

        if (ssid == null || password == null) {
            LogUtils.e("connect ap failed : " + Code.getCodeMessage(4050));
            Util.callOnFailure(callBack, 4050);
            return;
        }

        if (!isWifiEnabled()) {
            LogUtils.e("connect ap failed : " + Code.getCodeMessage(4041));
            Util.callOnFailure(callBack, 4041);
            return;
        }

        connectToAp(ssid, password, capabilities, hiddenSsid, callBack);
    }

    /**
     * Each call builds a new ConnectApRequest with its own ConnectApHandler, passes callBack into
     * it and queues it on requestClient.
     */
    private void connectToAp(String ssid, String password, String capabilities,
                             boolean hiddenSsid, RequestCallback<Bundle> callBack) {
        ConnectApRequest connectApRequest = new ConnectApRequest(this, new ConnectApHandler(this),
                ssid, password, capabilities, hiddenSsid, callBack);
        requestClient.execute(appContext, connectApRequest);
    }

    /**
     * Fails with 4041 while Wi-Fi is off; otherwise queues a ScanApRequest paired with a new
     * ScanResultHandler.
     */
    @Override
    public void getScanResult(RequestCallback<List<ScanResult>> callBack) {
        Util.notNull(callBack, "getScanResult: callBack");

        if (!isWifiEnabled()) {
            LogUtils.e("connect ap failed : " + Code.getCodeMessage(4041));
            Util.callOnFailure(callBack, 4041);
            return;
        }

        ScanApRequest scanApRequest = new ScanApRequest(this, new ScanResultHandler(this), callBack);
        requestClient.execute(appContext, scanApRequest);
    }

    /**
     * If the radio is already in the wanted state, success is reported at once and no request is
     * queued; e.g. enabled true while Wi-Fi is on calls onSuccess with null.
     */
    @Override
    public void setWifiEnabled(boolean enabled, RequestCallback<Void> callBack) {
        Util.notNull(callBack, "set wifi enabled : callBack");

        if (enabled == isWifiEnabled()) {
            Util.callOnSuccess(callBack, null);
            return;
        }

        SetWifiEnabledRequest setWifiEnabledRequest = new SetWifiEnabledRequest(this,
                new WifiEnableHandler(this), callBack, enabled);
        requestClient.execute(appContext, setWifiEnabledRequest);
    }


    /**
     * Only WPA and WEP count as encrypted; any other type, or a null result, gives false.
     */
    @Override
    public boolean isScanResultEncrypt(ScanResult scanResult) {
        if (scanResult == null) {
            return false;
        }
        WifiSecurityType securityType = WifiSecurityType.getScanResultSecurity(scanResult);
        return securityType.equals(WifiSecurityType.WPA) || securityType.equals(WifiSecurityType.WEP);
    }

    /**
     * WEP accepts 5 or 13 letters or digits, or 10 or 26 hex digits, e.g. "abcde" passes and
     * "abcdef" fails; WPA needs at least 8 characters with no upper limit checked; any other type
     * accepts only an empty password; null arguments give false.
     */
    @Override
    public boolean isPasswordConformToTheFormat(ScanResult scanResult, String password) {
        if (scanResult == null || password == null) {
            return false;
        }

        switch (WifiSecurityType.getScanResultSecurity(scanResult)) {
            case WEP:
                if ((password.matches("^[0-9a-zA-Z]+$") && (password.length() == 5 ||
                        password.length() == 13)) ||
                        (password.matches("^[0-9A-Fa-f]+$") && (password.length() == 10 ||
                                password.length() == 26))) {
                    return true;
                } else {
                    return false;
                }
            case WPA:
                if (password.length() < 8) {
                    return false;
                } else {
                    return true;
                }
            default:
                return password.equalsIgnoreCase("");
        }
    }

    /**
     * Wi-Fi off short-circuits to false; otherwise the active network must be of Wi-Fi type and
     * connected.
     */
    @Override
    public boolean isWifiConnected() {
        if (!isWifiEnabled()) {
            return false;
        }

        NetworkInfo wifiNetwork = connectivityManager.getActiveNetworkInfo();
        return wifiNetwork != null &&
                wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI &&
                wifiNetwork.isConnected() == true;
    }

    /**
     * The first call creates the lock; later calls release it before acquiring again, so the
     * reference-counted lock holds one count. Releasing an unheld lock throws RuntimeException,
     * which is logged and ignored.
     */
    @Override
    public void requestMulticastLock() {
        if (multicastLock == null) {
            multicastLock = wifiManager.createMulticastLock("WifiConnectivity_Lock");
        } else {
            try {
                multicastLock.release();
            } catch (RuntimeException e) {
                LogUtils.e("WifiConnectivity", "request multicast lock");
            }
        }
        multicastLock.acquire();
    }

    /**
     * Keeps the lock object so a later requestMulticastLock reuses it; an under-locked release is
     * logged and ignored.
     */
    @Override
    public void releaseMulticastLock() {
        if (multicastLock != null) {
            try {
                multicastLock.release();
            } catch (RuntimeException e) {
                LogUtils.e("WifiConnectivity", "release multicast lock");
            }
        }

    }

    /**
     * Unregisters the receiver, cancels all requests through reset, leaves EventBus, drops the
     * multicast lock, clears connectivityManager and releases the client.
     */
    @Override
    public void release() {
        if (wifiStateReceiver != null) {
            appContext.unregisterReceiver(wifiStateReceiver);
        }
        reset(null);
        EventBus.getDefault().unregister(this);
        releaseMulticastLock();
        connectivityManager = null;
        requestClient.release();
        LogUtils.d(" release onSuccess");
    }

    /**
     * Cancels every queued request on the client, then reports success to callBack.
     */
    @Override
    public void reset(RequestCallback<Void> callBack) {
        requestClient.cancelAllRequests();
        Util.callOnSuccess(callBack, null);
    }

    /**
     * Highest priority among saved networks; returns 0 when the list is null or empty, and never
     * less than 0 since pri starts there.
     */
    private int getMaxPriority() {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        int pri = 0;
        if (configuredNetworks == null) {
            return pri;
        }
        for (WifiConfiguration config : configuredNetworks) {
            if (config.priority > pri) {
                pri = config.priority;
            }
        }
        return pri;
    }

    /**
     * Sorts saved networks with WifiConfigurationComparator, sets each priority to its index,
     * writes each back and saves; the returned size is one above the highest index assigned.
     */
    private int reassignPriorities() {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

        Collections.sort(configuredNetworks, new WifiConfigurationComparator(this));

        int size = configuredNetworks.size();
        for (int i = 0; i < size; i++) {
            WifiConfiguration config = configuredNetworks.get(i);
            config.priority = i;
            wifiManager.updateNetwork(config);
        }
        wifiManager.saveConfiguration();
        return size;
    }

    /**
     * True only for the five states from authentication through the group-key handshake; COMPLETED
     * and idle or disconnected states give false, and unlisted states such as UNINITIALIZED or
     * INVALID are logged and give false.
     */
    public static boolean isHandshakeState(SupplicantState state) {
        switch (state) {
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
                return true;
            case COMPLETED:
            case DISCONNECTED:
            case INTERFACE_DISABLED:
            case INACTIVE:
            case SCANNING:
            case DORMANT:
                return false;
            default:
                LogUtils.e("WifiConnectivity", "Unknown supplicant state");
                return false;
        }
    }


}
