package com.branoro.msmartsdk.middleware.device.family.configure.msc;

/**
 * Steps of AddJDDeviceManager, in the order it runs them.
 */
public enum AddJDDeviceStep {
    ENABLE_WIFI, FIND_ROUTER_AP, CONNECT_MIDEA_AP, GET_BASE_INFORMATION, WRITE_DEVICE_ID, WRITE_WIFI_CONFIGURE,
    SWIFT_AP_TO_STA, CONNECT_ROUTER_AP, FIND_DEVICE_IN_ROUTER
}
