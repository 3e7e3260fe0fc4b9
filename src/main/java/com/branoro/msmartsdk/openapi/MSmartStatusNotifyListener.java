package com.branoro.msmartsdk.openapi;

import java.util.Map;

/** Status notices of the SDK (device online/offline, configure progress, pushes), by status code. */
public interface MSmartStatusNotifyListener {

    void onNotify(int statusCode, Map<String, Object> map);
}
