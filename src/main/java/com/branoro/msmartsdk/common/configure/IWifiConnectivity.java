/*
 * Declares the phone Wi-Fi operations: isWifiEnabled, getConnectInfo and the boolean checks return
 * directly. connectAP, getScanResult, setWifiEnabled and reset answer through a RequestCallback,
 * connectAP with a Bundle and getScanResult with a ScanResult list.
 */
package com.branoro.msmartsdk.common.configure;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;

import com.branoro.msmartsdk.common.net.RequestCallback;

import java.util.List;

/**
 * The phone's Wi-Fi: switch it, scan, join an AP.
 */
public interface IWifiConnectivity {

    boolean isWifiEnabled();

    WifiInfo getConnectInfo();

    void connectAP(String ssid, String password, String capabilities, boolean hiddenSsid, RequestCallback<Bundle> callBack);

    void getScanResult(RequestCallback<List<ScanResult>> callBack);

    void setWifiEnabled(boolean enabled, RequestCallback<Void> callBack);

    boolean isScanResultEncrypt(ScanResult scanResult);

    boolean isPasswordConformToTheFormat(ScanResult scanResult, String password);

    boolean isWifiConnected();

    void requestMulticastLock();

    void releaseMulticastLock();

    void release();

    /**
     * Unlike release, reset takes a RequestCallback<Void> for its outcome.
     */
    void reset(RequestCallback<Void> callBack);
}
