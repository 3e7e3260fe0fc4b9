package com.branoro.ai.binddevice.sdk.utility;

import com.branoro.ai.appliances.utilitys.BindDeviceUtils;

/**
 * The SDK's name for the binding helpers (callbacks, hex and byte conversion, QR code and SSID
 * parsing, Wi-Fi security, framing), which the app keeps in BindDeviceUtils.
 */
public class Utils extends BindDeviceUtils {
}
