package com.branoro.msmartsdk.middleware.device.family.configure;

/**
 * Steps of AddConfiguredDeviceManager, in the order it runs them.
 */
public enum AddConfiguredDeviceStep {
    FIND_DEVICE_IN_ROUTER, WRITE_DEVICE_ID, GET_AO_INFORMATION, CHANNEL_IS_CREATE
}
