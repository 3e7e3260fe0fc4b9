package com.branoro.msmartsdk.middleware.device;

/**
 * Steps of adding a new appliance through its AP, in the order AddNewDeviceManager runs them.
 * The ordinal (from 1) is reported as the current step and values().length as the total.
 */
public enum AddNewDeviceStep {
    ENABLE_WIFI, FIND_ROUTER_AP, CONNECT_MIDEA_AP, GET_BASE_INFORMATION, WRITE_DEVICE_ID, GET_AO_INFORMATION,
    WRITE_WIFI_CONFIGURE, SWIFT_AP_TO_STA, CONNECT_ROUTER_AP, FIND_DEVICE_IN_ROUTER, CHANNEL_IS_CREATE, INSERT_SQLITE,
    REMOVE_DEVICE_CHANNEL
}
