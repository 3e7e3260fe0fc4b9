package com.branoro.msmartsdk.middleware.device.family.configure.msc;

/**
 * Steps of GetDeviceSubTypeManager, in the order it runs them.
 */
public enum GetDeviceSubTypeStep {
    FIND_DEVICE_IN_ROUTER, WRITE_DEVICE_ID, GET_AO_INFORMATION
}
