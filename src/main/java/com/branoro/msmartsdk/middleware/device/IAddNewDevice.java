package com.branoro.msmartsdk.middleware.device;

import android.os.Bundle;

import com.branoro.msmartsdk.common.net.RequestCallback;

/**
 * A flow that puts a new appliance on the user's router.
 */
public interface IAddNewDevice {

    void startConfigure(String mideaSsid, String routerSsid, String routerPassword, String routerSecurity,
                        String deviceKey, RequestCallback<Bundle> callback);

    void reset(RequestCallback<Void> callback);
}
