/*
 * Process-wide singleton created by create(Context) that layers repeated scanning, a scan-result
 * cache and connect shortcuts over one WifiConnectivity. startScan stores the remaining round
 * count, filter and callback, then posts message 1 to a main-looper WifiScanHandler, turning Wi-Fi
 * on first when it is off. The static accessors expose scanning, callback, filter, cache and round
 * count outside the class, e.g. to the handler and the callback objects constructed here with
 * this. connect tries, in order, the current connection, a valid cache entry and finally a
 * filtered scan of five rounds. stopScanInternal and reset clear the scan state and any pending
 * handler messages.
 */
package com.branoro.msmartsdk.common.configure;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.ai.binddevice.sdk.utility.CacheScanResultMap;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.ai.binddevice.sdk.managers.ScanResultFilter;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.WifiScanHandler;
import unnamed.WifiManagerScanCallback;
import unnamed.ScanResultCallback;
import unnamed.ConnectedScanResultCallback;
import unnamed.BundleResultCallback;
import unnamed.ScanResultListCallback;

public class WifiConnectivityManager implements IWifiConnectivityManager {
    /**
     * Bound to the main looper, so queued scan messages run on the main thread.
     */
    private Handler handler;
    private WifiConnectivity wifiConnectivity;
    private CacheScanResultMap scanResultCache;// 缓存的扫描结果
    /**
     * True only between the start of a scan and stopScanInternal; requestScan does nothing while
     * it is false.
     */
    private boolean scanning;
    private RequestCallback<Bundle> scanCallback;
    private ScanResultFilter scanFilter;
    private int scanRemainTimes;// 扫描次数

    private Context context;// 全局context

    /**
     * Shared instance; null before create and after release.
     */
    private static WifiConnectivityManager instance;

    /**
     * Packs results under "resultList" and the remaining round count under "remainTimes".
     */
    public static Bundle buildResultBundle(ArrayList resultList, int remainTimes) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("resultList", resultList);
        bundle.putInt("remainTimes", remainTimes);
        return bundle;
    }

    /**
     * Checking scanning means a scan stopped in the meantime issues no further request.
     */
    public static void requestScan(WifiConnectivityManager wifiConnectivityManager) {
        if (wifiConnectivityManager.scanning ) {
            wifiConnectivityManager.wifiConnectivity.getScanResult(new ScanResultListCallback(wifiConnectivityManager));
        }
    }

    public static void dispatchConnect(WifiConnectivityManager wifiConnectivityManager, String ssid,
                                       String password, String capabilities, boolean hiddenSsid,
                                       RequestCallback callBack) {
        wifiConnectivityManager.connectWithCallback(ssid, password, capabilities, hiddenSsid, callBack);
    }

    /**
     * Always sets scanning to true and returns true.
     */
    public static boolean setScanning(WifiConnectivityManager wifiConnectivityManager) {
        wifiConnectivityManager.scanning = true;
        return wifiConnectivityManager.scanning;
    }

    public static Handler getHandler(WifiConnectivityManager wifiConnectivityManager) {
        return wifiConnectivityManager.handler;
    }

    public static RequestCallback getScanCallback(WifiConnectivityManager wifiConnectivityManager) {
        return wifiConnectivityManager.scanCallback;
    }

    public static CacheScanResultMap getScanResultCache(WifiConnectivityManager wifiConnectivityManager) {
        return wifiConnectivityManager.scanResultCache;
    }

    public static ScanResultFilter getScanFilter(WifiConnectivityManager wifiConnectivityManager) {
        return wifiConnectivityManager.scanFilter;
    }

    /**
     * Post-decrement returns the value before it drops: with 3 rounds left it returns 3 and leaves
     * 2.
     */
    public static int decrementRemainTimes(WifiConnectivityManager wifiConnectivityManager) {
        return wifiConnectivityManager.scanRemainTimes--;
    }

    public static int getRemainTimes(WifiConnectivityManager wifiConnectivityManager) {
        return wifiConnectivityManager.scanRemainTimes;
    }

    public static WifiConnectivityManager getInstance() {
        return instance;
    }

    /**
     * 创建局域网绑定的管理对象
     *
     * @return true 创建成功
     * false 创建失败
     */
    public static boolean create(Context context) {
        // A null context returns false; later calls keep the first instance and return true even
        // if given another context.
        if (context == null) {
            return false;
        }
        if (instance == null) {
            instance = new WifiConnectivityManager(context);
        }

        return true;
    }

    /**
     * Constructing WifiConnectivity throws NullPointerException when the SDK has no app context,
     * and create passes that on.
     */
    private WifiConnectivityManager(Context context) {
        LogUtils.d("create bind device manager!");
        this.context = context;
        this.handler = new WifiScanHandler(this, Looper.getMainLooper());
        scanResultCache = new CacheScanResultMap();
        wifiConnectivity = new WifiConnectivity();
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiConnectivity.isWifiEnabled();
    }

    /**
     * stopScan first drops any earlier scan's messages and state, so an earlier callback is
     * discarded without being called. With Wi-Fi off, scanning stays false here and
     * WifiManagerScanCallback receives the enable result; otherwise message 1 starts the rounds.
     */
    @Override
    public void startScan(RequestCallback<Bundle> callBack, int scanTime, ScanResultFilter filter) {
        Util.notNull(callBack, "getScanResult callBack");
        stopScan();
        scanRemainTimes = scanTime;
        scanFilter = filter;
        scanCallback = callBack;

        if (!wifiConnectivity.isWifiEnabled()) {
            // 先打开wifi
            wifiConnectivity.setWifiEnabled(true, new WifiManagerScanCallback(this));

        } else {
            scanning = true;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void stopScan() {
        LogUtils.d("start stop scan AP");
        stopScanInternal();
    }

    @Override
    public void setWifiEnabled(boolean enabled, RequestCallback<Void> callBack) {
        wifiConnectivity.setWifiEnabled(enabled, callBack);
    }

    @Override
    public boolean isScanResultEncrypt(ScanResult scanResult) {
        return wifiConnectivity.isScanResultEncrypt(scanResult);

    }

    @Override
    public boolean isPasswordConformToTheFormat(ScanResult scanResult, String password) {
        return wifiConnectivity.isPasswordConformToTheFormat(scanResult, password);
    }

    /**
     * Same validation as WifiConnectivity.connectAP: 4050 for a null ssid or password, 4041 when
     * Wi-Fi is off.
     */
    @Override
    public void connect(String ssid, String password, String capabilities, boolean hiddenSsid, RequestCallback<Bundle> callBack) {
        Util.notNull(callBack, "connectAP callBack");

        if (ssid == null || password == null) {
            LogUtils.e("connectAP failed : " + Code.getCodeMessage(4050));
            Util.callOnFailure(callBack, 4050);
            return;
        }

        if (!isWifiEnabled()) {
            LogUtils.e("connectAP failed : " + Code.getCodeMessage(4041));
            Util.callOnFailure(callBack, 4041);
            return;
        }

        ScanResult connectedScanResult = null;
        // The filter holds one SSID rule for the target and is used for the connected-network
        // check, the cache lookup and the fallback scan.
        ScanResultFilter tempFilter = new ScanResultFilter();
        tempFilter.addRules("SSID", ssid);
        // For a visible network while Wi-Fi is connected, a match with the current link reports
        // the strongest cached match through onComplete without reconnecting; if the cache has no
        // match, it falls through to the steps below.
        if (!hiddenSsid && isWifiConnected()) {
            LogUtils.d("no need to reconnect,start compare connectInfo");

            // 需要匹配对应的ssid或者bssid
            WifiInfo connectWifiInfo = wifiConnectivity.getConnectInfo();

            HashMap<String, List<String>> ruleMap = tempFilter.getRules();
            for (String key : ruleMap.keySet()) {

                // BSSID rules compare against the BSSID of the current connection.
                if(key.equals("BSSID")){
                    for(String targetBssid : ruleMap.get(key)){
                        if(targetBssid.equals(connectWifiInfo.getBSSID())){
                            LogUtils.d("has already connected bssid : " + targetBssid);
                            List<ScanResult> filteredScanResults = tempFilter.filterResults(scanResultCache.getList());

                            connectedScanResult = Util.getMaxLevel(filteredScanResults);
                            if (connectedScanResult != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ssid", connectedScanResult.SSID);
                                bundle.putString("capabilities", connectedScanResult.capabilities);
                                callBack.onComplete(bundle);
                                return;
                            }

                            break;// 找到对应的bssid就不再找了
                        }
                    }
                    continue;
                }

                // SSID rules compare against the SSID extracted from the current WifiInfo by
                // Util.getSSIDFromWifiInfo.
                if(key.equals("SSID")){
                    for (String targetSsid : ruleMap.get(key)) {
                        if (targetSsid.equals(Util.getSSIDFromWifiInfo(connectWifiInfo))) {
                            LogUtils.d("has already connected ssid : " + targetSsid);
                            List<ScanResult> filteredScanResults = tempFilter.filterResults(scanResultCache.getList());

                            connectedScanResult = Util.getMaxLevel(filteredScanResults);
                            if (connectedScanResult != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ssid", connectedScanResult.SSID);
                                bundle.putString("capabilities", connectedScanResult.capabilities);
                                callBack.onComplete(bundle);
                                return;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // A valid cache connects with the strongest cached match, using that result's SSID and
        // capabilities and hiddenSsid false.
        if (connectedScanResult == null && scanResultCache.isCacheValid()) {
            LogUtils.d("connectAP : cache is valid");
            List<ScanResult> filteredScanResults = tempFilter.filterResults(scanResultCache.getList());

            ScanResult scanResult = Util.getMaxLevel(filteredScanResults);
            if (scanResult != null) {
                LogUtils.d("connectAP : find scanResult in cache");
                connectWithCallback(scanResult.SSID, password, scanResult.capabilities, false, callBack);
                return;
            }
        }

        LogUtils.d("start to find scanResult for connect");
        // Otherwise scans up to five rounds with the SSID filter; ScanResultCallback carries the
        // password, caller callback, capabilities and ssid.
        RequestCallback<Bundle> successCallBack = new ScanResultCallback(this, password, callBack, capabilities, ssid);

        startScan(successCallBack, 5, tempFilter);
    }

    /**
     * Reports 4048 when there is no current connection; otherwise looks up the connected BSSID
     * first in a valid cache, taking the first match, then in one scan round.
     */
    @Override
    public void getConnectedScanResult(RequestCallback<ScanResult> requestCallback) {
        Util.notNull(requestCallback, "getConnectedScanResult callBack");
        WifiInfo wifiInfo;
        if ((wifiInfo = wifiConnectivity.getConnectInfo()) == null) {
            LogUtils.e("get connected scanResult failed :" + Code.getCodeMessage(4048));
            Util.callOnFailure(requestCallback, 4048);
            return;
        }
        LogUtils.d("start get connected scanResult");
        ScanResultFilter filter = new ScanResultFilter();
        filter.addRules("BSSID", wifiInfo.getBSSID());
        if (scanResultCache.isCacheValid()) {
            LogUtils.d("cache valid");
            List<ScanResult> filterResult = filter.filterResults(scanResultCache.getList());
            if (filterResult.size() > 0) {
                requestCallback.onComplete(filterResult.get(0));
                return;
            }
        }

        startScan(new ConnectedScanResultCallback(this, requestCallback), 1, filter);
    }

    @Override
    public WifiInfo getConnectWifiInfo() {
        return wifiConnectivity.getConnectInfo();
    }

    @Override
    public boolean isWifiConnected() {
        return wifiConnectivity.isWifiConnected();
    }

    @Override
    public void requestMulticastLock() {
        wifiConnectivity.requestMulticastLock();

    }

    @Override
    public void releaseMulticastLock() {
        wifiConnectivity.releaseMulticastLock();
    }


    /**
     * Routes the result through BundleResultCallback, which receives the caller's callback.
     */
    private void connectWithCallback(String ssid, String password, String capabilities,
                                     boolean hiddenSsid, RequestCallback<Bundle> callBack) {
        wifiConnectivity.connectAP(ssid, password, capabilities, hiddenSsid, new BundleResultCallback(this, callBack));
    }

    /**
     * After reset, drops the WifiConnectivity and the singleton, so getInstance returns null until
     * create builds a new one.
     */
    @Override
    public void release() {
        reset(null);
        wifiConnectivity = null;
        instance = null;
        LogUtils.d("release");
    }

    /**
     * Cancels queued connectivity requests, clears pending handler messages and scan state, then
     * reports success to callBack.
     */
    @Override
    public void reset(RequestCallback<Void> callBack) {
        wifiConnectivity.reset(null);
        handler.removeCallbacksAndMessages(null);
        stopScanInternal();
        LogUtils.d("all info has been cleaned");
        Util.callOnSuccess(callBack, null);
        LogUtils.d("reset");
    }

    /**
     * A null token removes every pending message and callback on the handler, so no queued scan
     * round runs after stopping.
     */
    private void stopScanInternal() {
        handler.removeCallbacksAndMessages(null);
        scanning = false;
        scanCallback = null;
        scanRemainTimes = 0;
        scanFilter = null;
        LogUtils.d("clean get scanResult info");
    }

}
