package com.branoro.msmartsdk.middleware.transport;

import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;

/** Sends frames to the appliances over the LAN or the cloud and hands their replies to one listener. */
public interface ITransportManager {

    /** Loads the logged-in user's appliances and opens their channels. */
    void initialize();

    void setDataResponseListener(MSmartTransportDataListener listener);

    int sendDataMessage(String deviceId, short transactionId, byte[] data, boolean isWanOnly);

    void release();
}
