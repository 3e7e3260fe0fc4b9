package com.branoro.ai.binddevice.sdk.managers;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;

/**
 * Sends one message to host:port over TCP; the reply arrives as "data" in the Bundle, or
 * TCP_SEND_TIMEOUT after timeout milliseconds.
 */
public interface ITcpManager extends IRelease, IReset {

    void send(String host, int port, int timeout, DataMessageAppliances data, BindCallBack<Bundle> callBack);
}
