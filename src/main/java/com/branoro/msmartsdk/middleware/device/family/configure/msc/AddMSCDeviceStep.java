package com.branoro.msmartsdk.middleware.device.family.configure.msc;

/**
 * Steps of AddMSCDeviceManager, in the order it runs them.
 */
public enum AddMSCDeviceStep {
    ENABLE_WIFI, CONNECT_ROUTER_AP, MSC_MULTI_BROADCAST, GET_UDP_RESPONSE, WRITE_DEVICE_ID, GET_AO_INFORMATION,
    CHANNEL_IS_CREATE, INSERT_SQLITE, REMOVE_DEVICE_CHANNEL
}
