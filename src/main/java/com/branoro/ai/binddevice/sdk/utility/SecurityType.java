package com.branoro.ai.binddevice.sdk.utility;

/**
 * Wi-Fi security of a ScanResult. The ordinal is the encrypt mode written to the appliance
 * (0 open, 1 WEP, 2 WPA).
 */
public enum SecurityType {
    NONE, WEP, WPA
}
