package com.branoro.ai.binddevice.sdk.managers;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;

/**
 * Broadcast listening on a given port. outTime is in milliseconds, and messages reach the callback
 * as a Bundle.
 */
public interface IBroadcastManager extends IRelease, IReset {
    /**
     * 开启广播监听
     *
     * @param callBack   callback 广播消息回调
     * @param port       port 端口号
     * @param outTime    outTime 监听超时时间，单位毫秒
     * @param filtration filtration 过滤规则
     */
    void startScan(BindCallBack<Bundle> callBack, int port, int outTime, BroadcastFilter filtration);

    /**
     * 停止广播监听
     */
    void stopScan();
}
