package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;

/**
 * LAN discovery: each registered listener gets the appliances found by every broadcast round.
 */
public interface IBroadcastManager {

    void registerListener(RequestCallback<Bundle> callback, int interval, int times, BroadcastFilter broadcastFilter);

    void unregisterListener(RequestCallback<Bundle> callback);

    void reset(RequestCallback<Void> callback);

    void release();
}
