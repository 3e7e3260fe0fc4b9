package com.branoro.msmartsdk.middleware.device.family.configure.msc;

/**
 * Steps of IdentifyManager, in the order it runs them.
 */
public enum IdentifyStep {
    FIND_DEVICE_IN_ROUTER, WRITE_DEVICE_ID, MSC_IDENTIFICATION, GET_AO_INFORMATION, CHANNEL_IS_CREATE, INSERT_SQLITE,
    REMOVE_DEVICE_CHANNEL
}
