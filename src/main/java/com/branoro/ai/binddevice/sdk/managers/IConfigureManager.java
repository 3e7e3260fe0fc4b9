package com.branoro.ai.binddevice.sdk.managers;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;

/**
 * Writes the router settings into an appliance reached through its AP, then finds it in the
 * router. Each finished step is reported with its "step"; the last one also carries the "device".
 */
public interface IConfigureManager extends IRelease, IReset {

    void startConfigure(ScanResult deviceScanResult, ScanResult routerScanResult, String routerPassword, BindCallBack<Bundle> callBack);
}
