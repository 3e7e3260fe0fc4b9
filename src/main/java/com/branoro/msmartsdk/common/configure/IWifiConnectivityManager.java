/*
 * Declares the Wi-Fi layer the SDK flows call: startScan runs with a scanTime and a
 * ScanResultFilter and reports a Bundle, stopScan stands beside it, and connect joins an AP by
 * SSID, password, capabilities and hidden flag.
 */
package com.branoro.msmartsdk.common.configure;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.managers.ScanResultFilter;
import com.branoro.msmartsdk.common.net.RequestCallback;

/**
 * Wi-Fi for the SDK's flows: repeated scans with a filter and a cache, and joining an AP found
 * in them.
 */
public interface IWifiConnectivityManager {

    boolean isWifiEnabled();

    void startScan(RequestCallback<Bundle> callBack, int scanTime, ScanResultFilter filter);

    void stopScan();

    void setWifiEnabled(boolean enabled, RequestCallback<Void> callBack);

    boolean isScanResultEncrypt(ScanResult scanResult);

    boolean isPasswordConformToTheFormat(ScanResult scanResult, String password);

    void connect(String ssid, String password, String capabilities, boolean hiddenSsid, RequestCallback<Bundle> callBack);

    /**
     * Returns the joined network as a ScanResult through a callback, whereas getConnectWifiInfo
     * hands back WifiInfo directly.
     */
    void getConnectedScanResult(RequestCallback<ScanResult> requestCallback);

    WifiInfo getConnectWifiInfo();

    boolean isWifiConnected();

    void requestMulticastLock();

    void releaseMulticastLock();

    void release();

    void reset(RequestCallback<Void> callBack);
}
