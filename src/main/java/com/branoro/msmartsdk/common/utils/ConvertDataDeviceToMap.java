package com.branoro.msmartsdk.common.utils;

import java.util.HashMap;
import java.util.Map;

/** Builds the map of an appliance that the app reads, field by field. */
public class ConvertDataDeviceToMap {

    /** The fields of an appliance map, with the keys the app reads. */
    public enum DataDeviceFiled {
        DEVICE_ID("deviceID"), DEVICE_NAME("deviceName"), DEVICE_TYPE("deviceType"), DEVICE_SUB_TYPE("deviceSubType"),
        SSID("deviceSSID"), IS_ADDED("isAdded"), IS_ACTIVATED("isActivated"), IS_ONLINE("isOnline"), SN("SN"),
        PUSH_MESSAGE("pushMessage");

        final String key;

        DataDeviceFiled(String key) {
            this.key = key;
        }
    }

    private final Map<String, Object> map = new HashMap<String, Object>();

    public ConvertDataDeviceToMap put(DataDeviceFiled field, Object value) {
        map.put(field.key, value);
        return this;
    }

    public Map<String, Object> build() {
        return map;
    }
}
