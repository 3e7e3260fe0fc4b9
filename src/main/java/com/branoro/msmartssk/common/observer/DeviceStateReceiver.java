/*
 * Callback that DeviceStateSubject calls with the matched action string and the full event map.
 */
package com.branoro.msmartssk.common.observer;

import java.util.Map;

public interface DeviceStateReceiver {
    void onReceive(String action, Map<String, Object> extras);
}
