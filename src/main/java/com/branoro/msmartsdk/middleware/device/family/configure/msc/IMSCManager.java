package com.branoro.msmartsdk.middleware.device.family.configure.msc;

import com.branoro.msmartsdk.common.net.RequestCallback;

/**
 * Sends the router settings as MSC multicast packets.
 */
public interface IMSCManager {

    void startSendMulticast(String wifiSsid, String wifiPassword, String wifiBssid, RequestCallback<Void> callback);

    void stopSendMulticast();

    void reset(RequestCallback<Void> resetCallback);
}
