/*
 * Local Binder carrying the service passed to its constructor; a same-process client casts its
 * IBinder to this class to call getService.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.os.Binder;

/**
 * Hands the bound WifiManagerService to BindWifiManager.
 */
public class WifiManagerServiceBinder extends Binder {

    private final WifiManagerService mService;

    public WifiManagerServiceBinder(WifiManagerService service) {
        mService = service;
    }

    public WifiManagerService getService() {
        return mService;
    }
}
