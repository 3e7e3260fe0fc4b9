package com.branoro.msmartsdk.openapi;

import java.util.Map;

/** Replies of the appliances to sendDataMessage, and its failures. */
public interface MSmartTransportDataListener {

    void onSuccess(Map<String, Object> map);

    void onFailure(Map<String, Object> map);
}
