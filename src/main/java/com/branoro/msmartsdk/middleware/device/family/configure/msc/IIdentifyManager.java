package com.branoro.msmartsdk.middleware.device.family.configure.msc;

import android.os.Bundle;

import com.branoro.msmartsdk.common.net.RequestCallback;

/**
 * Identifies an appliance found on the router and adds it.
 */
public interface IIdentifyManager {

    void startIdentify(String sn, int timeoutMinute, RequestCallback<Bundle> callBack);

    void reset(RequestCallback<Void> resetCallback);
}
