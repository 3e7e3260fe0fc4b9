package com.branoro.msmartsdk.common.utils;

import android.net.wifi.ScanResult;

/**
 * Wi-Fi security of a network. The ordinal is the encrypt mode written to the appliance
 * (0 open, 1 WEP, 2 WPA).
 */
public enum WifiSecurityType {
    NONE, WEP, WPA;

    public static WifiSecurityType getScanResultSecurity(ScanResult scanResult) {
        return getScanResultSecurity(scanResult.capabilities);
    }

    public static WifiSecurityType getScanResultSecurity(String capabilities) {
        if (capabilities == null) {
            return NONE;
        }
        if (capabilities.contains("WEP")) {
            return WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("EAP")) {
            return WPA;
        }
        return NONE;
    }
}
