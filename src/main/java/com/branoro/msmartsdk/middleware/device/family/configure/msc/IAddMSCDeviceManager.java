package com.branoro.msmartsdk.middleware.device.family.configure.msc;

import android.os.Bundle;

import com.branoro.msmartsdk.common.net.RequestCallback;

/**
 * Puts an appliance on the router by MSC multicast, without joining its AP.
 */
public interface IAddMSCDeviceManager {

    void startConfigure(String apSsid, String ssid, String password, String securityMode,
                        RequestCallback<Bundle> callback);

    void reset(RequestCallback<Void> callback);
}
