package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.net.RequestCallback;

/**
 * Sends one message to an appliance on the LAN by TCP and hands its reply to the callback.
 */
public interface ITcpManager {

    void send(String ip, int port, int timeout, DataMessageAppliances messageAppliances, RequestCallback<Bundle> callback);

    void reset(RequestCallback<Void> callback);

    void release();
}
