/*
 * Wraps the system Wi-Fi manager as a bound service that scans, joins an access point and switches
 * Wi-Fi on or off, with each result reported through a BindCallBack. Each request is posted to one
 * background HandlerThread. There it records its state under mLock, starts the system action and
 * blocks in mLock.wait(). The broadcast receiver, on the main thread, ends that wait when it sees
 * the matching system broadcast or a timeout alarm: it calls the callback, then notifies. Because
 * the single interface thread stays blocked until then, requests run one at a time in posting
 * order. After waking, each task clears its state through its clean method, and release or reset
 * wake any waiting task early.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.SecurityType;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述 ：管理wifi的服务类，封装了wifi的一系列接口，可以直接调用实现scanresult，连接等功能。
 */
public class WifiManagerService extends Service implements IWifiManagerService {
    private static final String TAG = "WifiManagerService";
    /**
     * Incremented when a task starts and decremented by each clean method, so it counts tasks that
     * have begun but not yet cleaned up; cleanAllInfo notifies that many times.
     */
    int mNumberOfCalls;
    private ConnectivityManager mConnectivityManager;
    WifiManager mWifiManager;
    /**
     * The only thread that runs scan, connect and Wi-Fi state tasks; a task blocked in wait holds
     * up every task posted after it.
     */
    private final HandlerThread mInterfaceThread = new HandlerThread("WifiManagerService.Interface");
    private Handler mInterfaceHandler;

    /**
     * Target of the pending connect request, kept so retryToConnect can issue the same connection
     * again.
     */
    BindCallBack<Void> mConnectAPCallBack;
    ScanResult mPrepareToConnectScanResult;
    String mPrepareToConnectPassword;
    /**
     * Number of retries made for the current connect, from 0 up to 2; reset only by
     * cleanConnectAPInfo.
     */
    private int mConnectRetry;
    boolean mHiddenSSID;

    BindCallBack<List<ScanResult>> mGetScanResultCallBack;

    BindCallBack<Void> mChangeWifiStateCallBack;
    /**
     * The Wi-Fi state that the pending setWifiEnabled request asked for, compared against each
     * WIFI_STATE_CHANGED broadcast.
     */
    boolean isEnableWifi;

    /**
     * These flags mark which request is pending, and the receiver uses them to decide whether a
     * broadcast belongs to one; they are cleared only by the clean methods.
     */
    boolean isStartToScan;
    boolean isStartToConnectAP;
    boolean isStartToChangeWifiState;
    /**
     * Monitor that guards the request state; tasks wait on it and the receiver notifies it to end
     * a wait.
     */
    final Object mLock = new Object();

    /**
     * Timeout alarms come back as broadcasts with these actions and reach mReceiver; the distinct
     * request codes let the scan and connect alarms be set and cancelled independently.
     */
    public static final String WIFI_CONNECT_TIMEOUT_ACTION = "wifi_connect_timeout.action";
    public static final int WIFI_CONNECT_TIMEOUT_REQUEST_CODE = 123;

    public static final String WIFI_SCAN_TIMEOUT_ACTION = "wifi_scan_timeout.action";
    public static final int WIFI_SCAN_TIMEOUT_REQUEST_CODE = 124;
    /**
     * Registered in initialize and unregistered in release; it turns system and alarm broadcasts
     * into callback calls plus a notify that wakes the waiting interface-thread task.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {

                handleScanResultAvailable();
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                // CONNECTIVITY_ACTION fires on any network change, so it is ignored unless the
                // active network is a connected Wi-Fi link.
                if (!isWifiConnected()) {

                    return;
                }
                LogUtil.i(TAG, "WIFI connected");
                synchronized (mLock) {

                    // A Wi-Fi connection made with no connect request pending is ignored.
                    if (!isStartToConnectAP) {
                        return;
                    }
                    WifiInfo wifiInfo = getConnectInfo();
                    LogUtil.d(TAG, "is connect to :" + (wifiInfo == null ? "invalid!" : wifiInfo.getSSID()));
                    // Success requires the joined SSID to equal the requested one. A connection to
                    // any other network counts as a miss and goes to the retry path, the same path
                    // as a timeout.
                    if (wifiInfo != null && Utils.getSSIDFromWifiInfo(wifiInfo).equals(mPrepareToConnectScanResult.SSID)) {
                        LogUtil.d(TAG, "connect ap success ssid = " + mPrepareToConnectScanResult.SSID);
                        if (mConnectAPCallBack != null) {
                            mConnectAPCallBack.onSuccess(null);
                        }
                        // Wakes the connectAP task, which then runs cleanConnectAPInfo and cancels
                        // the connect alarm.
                        mLock.notify();
                    } else {
                        retryToConnect();
                    }

                }
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Every state except WIFI_STATE_ENABLED, including a missing extra, is treated as
                // not enabled.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                boolean isWifiEnable = false;
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    isWifiEnable = true;
                }
                LogUtil.d(TAG, "wifi state changed : isWifiEnable = " + isWifiEnable);
                synchronized (mLock) {

                    // Only a state that matches the request ends it. With enable=true, the
                    // intermediate broadcasts give false and are skipped until ENABLED arrives;
                    // with enable=false, the first non-enabled state completes it.
                    if (isStartToChangeWifiState && isWifiEnable == isEnableWifi) {
                        if (mChangeWifiStateCallBack != null) {
                            mChangeWifiStateCallBack.onSuccess(null);
                        }
                        mLock.notify();
                    }
                }

                // Wi-Fi turning off fails any pending scan and any pending connect with
                // WIFI_DISABLED, because neither can finish.
                if (!isWifiEnable) {
                    synchronized (mLock) {

                        if (isStartToScan) {
                            LogUtil.e(TAG, "scan interrupt by wifi disabled");
                            Utils.callOnFailure(mGetScanResultCallBack, BindErrorCode.WIFI_DISABLED);
                            mLock.notify();
                        }
                        if (isStartToConnectAP) {
                            LogUtil.e(TAG, "connect ap interrupt by wifi disabled");
                            Utils.callOnFailure(mConnectAPCallBack, BindErrorCode.WIFI_DISABLED);
                            mLock.notify();
                        }
                    }
                }
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                LogUtil.d(TAG, "get SUPPLICANT_STATE_CHANGED_ACTION");
                if (SupplicantState.isValidState(state)) {
                    // Only an explicit supplicant error counts. The default passed to getIntExtra
                    // is never used, because hasExtra was checked first, and only the
                    // authentication error code is reported as a wrong password.
                    if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR)) {
                        boolean isAuthenFail = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING) == WifiManager.ERROR_AUTHENTICATING;
                        if (isStartToConnectAP && isAuthenFail) {
                            synchronized (mLock) {
                                LogUtil.e(TAG, "connect password is invalid ! ");
                                Utils.callOnFailure(mConnectAPCallBack, BindErrorCode.CONNECT_AP_PASSWORD_INVALID);
                                mLock.notify();
                            }
                        }
                    }
                }
            } else if (action.equals(WIFI_CONNECT_TIMEOUT_ACTION)) {
                LogUtil.e(TAG, "connect time out !");
                // A connect timeout takes the same retry path as joining the wrong network.
                if (isStartToConnectAP) {
                    retryToConnect();
                }
            } else if (action.equals(WIFI_SCAN_TIMEOUT_ACTION)) {
                LogUtil.e(TAG, "scan time out !");
                synchronized (mLock) {
                    // Fires 15 seconds after the scan started unless cleanGetScanResultInfo
                    // cancelled the alarm first.
                    if (isStartToScan) {
                        Utils.callOnFailure(mGetScanResultCallBack, BindErrorCode.SCAN_AP_TIMEOUT);
                        mLock.notify();
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        return new WifiManagerServiceBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d(TAG, "onUnbind");
        release();
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        initialize();
    }

    /**
     * The receiver is registered and the thread started here, before any request can be posted;
     * getLooper must follow start, or the Handler would have no looper to bind to.
     */
    private void initialize() {

        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WIFI_CONNECT_TIMEOUT_ACTION);
        intentFilter.addAction(WIFI_SCAN_TIMEOUT_ACTION);
        registerReceiver(mReceiver, intentFilter);

        mInterfaceThread.start();
        mInterfaceHandler = new Handler(mInterfaceThread.getLooper());

        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    @Override
    public WifiInfo getConnectInfo() {
        return isWifiEnabled() && isWifiConnected() ? mWifiManager.getConnectionInfo() : null;
    }

    @Override
    public void connectAP(final ScanResult result, final String password, final boolean hidden, final BindCallBack<Void> back) {

        Utils.notNull(back, "getScanResult: callBack");


        if (result == null || password == null) {

            LogUtil.e(TAG, "connect ap failed : " + BindErrorCode.CONNECT_AP_PARAMS_INVALID);
            Utils.callOnFailure(back, BindErrorCode.CONNECT_AP_PARAMS_INVALID);
            return;
        }


        if (!isWifiEnabled()) {
            LogUtil.e(TAG, "connect ap failed : " + BindErrorCode.WIFI_DISABLED);
            Utils.callOnFailure(back, BindErrorCode.WIFI_DISABLED);
            return;
        }

        mInterfaceHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {

                    // Counting the task lets cleanAllInfo wake it; cleanConnectAPInfo undoes this
                    // on both the failure path and the wake path.
                    mNumberOfCalls++;
                    isStartToConnectAP = true;
                    mConnectAPCallBack = back;
                    mPrepareToConnectScanResult = result;
                    mPrepareToConnectPassword = password;
                    mHiddenSSID = hidden;
                    LogUtil.d(TAG, "start connect : scanResult = " + Utils.covertScanResultToString(result)
                            + "\npassword=" + "******");
                    // A false return means no alarm was armed and no broadcast will come, so the
                    // task must clean up instead of waiting. The failure callback is posted to the
                    // main looper, the thread that delivers the receiver's outcomes.
                    if (!connectToWifi(result, password, hidden)) {
                        cleanConnectAPInfo();
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e(TAG, "connect ap failed : " + BindErrorCode.CONNECT_AP_FAILED);
                                Utils.callOnFailure(back, BindErrorCode.CONNECT_AP_FAILED);
                            }
                        });
                    } else {
                        try {
                            // wait releases mLock, so the receiver can take it, fire the callback
                            // and notify.
                            mLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Runs after every wake-up, whatever the outcome. It clears the target,
                        // resets the retry count and cancels the 30-second connect alarm.
                        cleanConnectAPInfo();
                    }


                }
            }
        });

    }

    @Override
    public void getScanResult(final BindCallBack<List<ScanResult>> back) {
        Utils.notNull(back, "getScanResult: callBack");
        if (!isWifiEnabled()) {
            LogUtil.e(TAG, "connect ap failed : " + BindErrorCode.WIFI_DISABLED);
            Utils.callOnFailure(back, BindErrorCode.WIFI_DISABLED);
        } else {
            mInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mLock) {
                        mNumberOfCalls++;
                        isStartToScan = true;
                        mGetScanResultCallBack = back;
                        // Completion relies on the results broadcast or the alarm. A results
                        // broadcast triggered by any scan, not just this one, ends the wait while
                        // isStartToScan is set.
                        mWifiManager.startScan();
                        setAlarmTime(WIFI_SCAN_TIMEOUT_ACTION, WIFI_SCAN_TIMEOUT_REQUEST_CODE, 15 * 1000);

                        LogUtil.d(TAG, "start scan");
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cleanGetScanResultInfo();
                    }
                }
            });
        }

    }

    @Override
    public void setWifiEnabled(final boolean enable, final BindCallBack<Void> back) {

        Utils.notNull(back, "set wifi enabled : callBack");
        if (enable == isWifiEnabled()) {

            Utils.callOnSuccess(back, null);
            return;
        }
        mInterfaceHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mNumberOfCalls++;
                    isStartToChangeWifiState = true;
                    isEnableWifi = enable;
                    mChangeWifiStateCallBack = back;
                    // A refused request sends no state broadcast, so the task must not wait for one.
                    if (!mWifiManager.setWifiEnabled(enable)) {
                        cleanChangeWifiStateInfo();
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Utils.callOnFailure(back, BindErrorCode.WIFI_DISABLED);
                            }
                        });
                        return;
                    }
                    LogUtil.d(TAG, "start set wifi enabled:" + enable);
                    try {
                        // No alarm is armed for this request, so only a matching
                        // WIFI_STATE_CHANGED broadcast or cleanAllInfo ends this wait.
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cleanChangeWifiStateInfo();
                }
            }
        });


    }

    @Override
    public boolean isScanResultEncrypt(ScanResult result) {
        if (result == null) {

            return false;
        }
        SecurityType securityType = Utils.getScanResultSecurity(result);
        if (securityType.equals(SecurityType.WPA) || securityType.equals(SecurityType.WEP)) {

            return true;
        } else {

            return false;
        }
    }

    @Override
    public boolean isPasswordConformToTheFormat(ScanResult result, String password) {

        if (result == null || password == null) {

            return false;
        }
        SecurityType securityType = Utils.getScanResultSecurity(result);
        switch (securityType) {
            case WEP:

                if (password.matches("^[0-9a-zA-Z]+$") && (password.length() == 5 || password.length() == 13)) {
                    return true;
                }

                if (password.matches("^[0-9A-Fa-f]+$") && (password.length() == 10 || password.length() == 26)) {
                    return true;
                }

                return false;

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

    @Override
    public boolean isWifiConnected() {
        boolean isWifi = false;


        boolean isEnabled = isWifiEnabled();

        if (!isEnabled) {

            return isWifi;
        }

        NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected()) {
            isWifi = true;
        }
        return isWifi;
    }

    @Override
    public void release() {

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        reset(null);
        mConnectivityManager = null;
        mInterfaceThread.quitSafely();
        LogUtil.d(TAG, " release complete");
    }

    @Override
    public void reset(BindCallBack<Void> back) {

        cleanAllInfo();
        if (back != null) {

            back.onSuccess(null);
        }

    }

    /**
     * Issues one notify for each counted task; for example, with mNumberOfCalls equal to 1 it
     * wakes the single blocked task.
     */
    private void cleanAllInfo() {

        synchronized (mLock) {
            LogUtil.d(TAG, "start clean : mNumberOfCalls = " + mNumberOfCalls);
            for (int i = 0; i < mNumberOfCalls; i++) {
                mLock.notify();
            }
        }

        LogUtil.d(TAG, "all info has been cleaned");
    }

    /**
     * Called only from the scan task while it holds mLock. Cancelling the alarm keeps a stale
     * timeout from reaching the next scan.
     */
    final void cleanGetScanResultInfo() {

        mNumberOfCalls--;
        isStartToScan = false;
        mGetScanResultCallBack = null;
        cancelAlarmTime(WIFI_SCAN_TIMEOUT_ACTION, WIFI_SCAN_TIMEOUT_REQUEST_CODE);
        LogUtil.d(TAG, "clean get scanResult info");
    }

    /**
     * Called with mLock held. Resetting mConnectRetry gives the next connect request its full two
     * retries.
     */
    final void cleanConnectAPInfo() {

        mNumberOfCalls--;
        isStartToConnectAP = false;
        mConnectAPCallBack = null;
        mConnectRetry = 0;
        mPrepareToConnectScanResult = null;
        mPrepareToConnectPassword = null;
        cancelAlarmTime(WIFI_CONNECT_TIMEOUT_ACTION, WIFI_CONNECT_TIMEOUT_REQUEST_CODE);
        LogUtil.d(TAG, "clean connect ap info");
    }

    final void cleanChangeWifiStateInfo() {

        mNumberOfCalls--;
        isStartToChangeWifiState = false;
        mChangeWifiStateCallBack = null;
        LogUtil.d(TAG, "clean change wifi state info");
    }

    /**
     * Runs on the receiver's thread. It delivers the whole list that getScanResults returns to the
     * pending callback, then wakes the scan task.
     */
    final void handleScanResultAvailable() {
        synchronized (mLock) {


            if (!isStartToScan) {

                return;
            }
            LogUtil.d(TAG, " start handle scan result ");
            List<ScanResult> scanResultList = mWifiManager.getScanResults();
            for (ScanResult scanResult : scanResultList) {

                LogUtil.d(TAG, "get scan result : " + Utils.covertScanResultToString(scanResult));
            }
            Utils.callOnSuccess(mGetScanResultCallBack, scanResultList);
            mLock.notify();
        }

    }

    /**
     * FLAG_CANCEL_CURRENT replaces any earlier alarm with the same action and request code.
     * RTC_WAKEUP fires at wall-clock time now plus time milliseconds, even when the device is
     * asleep; for example, 30 * 1000 fires 30 seconds after the call.
     */
    final void setAlarmTime(String alarmAction, int requestCode, int time) {

        LogUtil.d(TAG, "start alarm time : " + alarmAction);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(alarmAction);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(WifiManagerService.this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();

        long systemTime = calendar.getTimeInMillis();

        long currentTime = systemTime + time;

        alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime, pendingIntent);
    }

    /**
     * Builds a PendingIntent equal to the one setAlarmTime made, with the same action and request
     * code, so that AlarmManager.cancel matches and removes it.
     */
    private void cancelAlarmTime(String alarmAction, int requestCode) {

        LogUtil.d(TAG, "cancel alarm time : " + alarmAction);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(alarmAction);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(WifiManagerService.this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager.cancel(pendingIntent);
    }

    /**
     * Usually this removes every saved network with the same SSID, adds a fresh configuration and
     * enables it, and enableNetwork with true disables the others. On the device model matched by
     * isHuaweiP8Device it instead updates the saved entry in place, disconnecting first if
     * currently joined to it. It returns true only when enableNetwork succeeds.
     */
    final boolean connectToWifi(ScanResult result, String password, boolean hidden) {


        if (result == null || password == null) {

            return false;
        }

        WifiConfiguration existConfig = null;
        if (isHuaweiP8Device()) {
            existConfig = getConfigureCache(result.SSID);
            LogUtil.e(TAG, "existConfig = " + existConfig);
        } else {
            removeConfigureCache(result.SSID);
        }

        // createWifiInfo returns null for any security type other than WEP, WPA and NONE, which
        // ends the attempt here.
        WifiConfiguration wifiConfig = createWifiInfo(result.SSID, password, hidden, Utils.getScanResultSecurity(result));
        LogUtil.e(TAG, "wifiConfig = " + wifiConfig);
        if (wifiConfig == null) {
            LogUtil.e(TAG, "end connect null！");
            return false;
        }

        // -1 is what addNetwork and updateNetwork return on failure, so this value means no usable
        // network id.
        int netID = -1;
        if (existConfig != null) {
            wifiConfig.networkId = existConfig.networkId;
            netID = mWifiManager.updateNetwork(wifiConfig);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null && existConfig.SSID.equals(wifiInfo.getSSID())) {
                LogUtil.i(TAG, "disconnect current network, ssid = " + wifiInfo.getSSID());
                // A failed disconnect is treated like a failed update, so the connect is reported
                // as failed.
                if (!mWifiManager.disconnect()) {
                    LogUtil.i(TAG, "disconnect current network failed!");
                    netID = -1;
                }
            }
        } else {
            netID = mWifiManager.addNetwork(wifiConfig);
        }
        boolean bRet = false;
        if (netID != -1) {
            bRet = mWifiManager.enableNetwork(netID, true);
            LogUtil.i(TAG, "enableNetwork, bRet : " + bRet);
            if (bRet) {   //just start alarm if enableNetwork is success.
                setAlarmTime(WIFI_CONNECT_TIMEOUT_ACTION, WIFI_CONNECT_TIMEOUT_REQUEST_CODE, 30 * 1000);
            }
        } else {
            LogUtil.e(TAG, "end connect false!");
        }

        return bRet;
    }


    /**
     * True only when both the manufacturer and the model strings match the fixed values, ignoring
     * case; this picks the update-in-place path in connectToWifi.
     */
    private boolean isHuaweiP8Device() {

        boolean isP8Type = false;
        if (Build.MANUFACTURER.equalsIgnoreCase("Huawei") && Build.MODEL.equalsIgnoreCase("ALE-UL00")) {
            LogUtil.e(TAG, "isHuaweiP8Device");
            isP8Type = true;
        }
        return isP8Type;
    }

    /**
     * Saved configurations store the SSID in double quotes, so the plain SSID is wrapped before
     * comparing; a scan SSID Home matches a saved "\"Home\"". Every match is removed, not just the
     * first.
     */
    private void removeConfigureCache(String networkSSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs != null) {
            Iterator<WifiConfiguration> iterator = existingConfigs.iterator();
            while (iterator.hasNext()) {
                WifiConfiguration existingConfig = iterator.next();
                if (('"' + networkSSID + '"').equals(existingConfig.SSID)) {

                    mWifiManager.removeNetwork(existingConfig.networkId);
                }
            }
        }

    }

    /**
     * Returns the first saved configuration whose quoted SSID matches, or null when there is none
     * or the saved list is null.
     */
    private WifiConfiguration getConfigureCache(String networkSSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs != null) {
            Iterator<WifiConfiguration> iterator = existingConfigs.iterator();
            while (iterator.hasNext()) {
                WifiConfiguration existingConfig = iterator.next();
                if (('"' + networkSSID + '"').equals(existingConfig.SSID)) {

                    return existingConfig;
                }
            }
        }

        return null;
    }

    /**
     * Called from the receiver on a timeout or a wrong-network connection. Retries 1 and 2 issue
     * the connection again; the next trigger fails the request with CONNECT_AP_TIMEOUT, so at most
     * three attempts are made in all.
     */
    final void retryToConnect() {

        if (mConnectRetry >= 2) {

            synchronized (mLock) {
                LogUtil.e(TAG, "connect ap retry but failed : " + BindErrorCode.CONNECT_AP_TIMEOUT);
                Utils.callOnFailure(mConnectAPCallBack, BindErrorCode.CONNECT_AP_TIMEOUT);
                mLock.notify();
            }
        } else {

            synchronized (mLock) {
                // The old alarm is cancelled before issuing again; connectToWifi arms a fresh
                // 30-second alarm if enableNetwork succeeds.
                cancelAlarmTime(WIFI_CONNECT_TIMEOUT_ACTION, WIFI_CONNECT_TIMEOUT_REQUEST_CODE);
                mConnectRetry++;
                LogUtil.d(TAG, "start retry to connect :" + (mPrepareToConnectScanResult == null ? "null" : Utils.covertScanResultToString(mPrepareToConnectScanResult)) + "\n"
                        + "password = " + (mPrepareToConnectPassword == null ? "null" : "******") + "\n"
                        + "times = " + mConnectRetry);
                if (!connectToWifi(mPrepareToConnectScanResult, mPrepareToConnectPassword, mHiddenSSID)) {
                    LogUtil.e(TAG, "connect ap failed : " + BindErrorCode.CONNECT_AP_FAILED);
                    Utils.callOnFailure(mConnectAPCallBack, BindErrorCode.CONNECT_AP_FAILED);
                    mLock.notify();
                }
            }
        }
    }

    /**
     * Builds a new configuration from cleared bitsets, with the SSID in double quotes as saved
     * networks hold it. WEP, WPA and NONE each set their own auth, key-management, protocol and
     * cipher bits; any other type returns null.
     */
    private WifiConfiguration createWifiInfo(String SSID, String Password, boolean bHiddeSsid, SecurityType type) {


        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + SSID + "\"";
        config.hiddenSSID = bHiddeSsid;
        switch (type) {
            case WEP:
                // For WEP the hidden flag is set to true whatever bHiddeSsid says.
                config.hiddenSSID = true;
                // Keys that Utils.isHexWepKey accepts are stored as given; any other key is
                // wrapped in quotes and stored as an ASCII key.
                if (Utils.isHexWepKey(Password)) {
                    config.wepKeys[0] = Password;
                    LogUtil.d(TAG, "check passwd is a HEX key");
                } else {
                    config.wepKeys[0] = "\"" + Password + "\"";
                    LogUtil.d(TAG, "check passwd is a normal key");
                }
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
                break;

            case WPA:

                // The passphrase is quoted as an ASCII pre-shared key. Allowing both the WPA and
                // RSN protocols with TKIP and CCMP covers WPA and WPA2 networks.
                config.preSharedKey = "\"" + Password + "\"";
                config.status = WifiConfiguration.Status.ENABLED;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                break;
            case NONE:

                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            default:
                config = null;
        }

        return config;
    }
}
