package com.branoro.msmartsdk.openapi.transport;

import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;

/**
 * Listeners are registered and unregistered in pairs, and the same instance should be passed to
 * both calls. sendDataMessage returns a session id at once. The reply comes later through a
 * registered MSmartTransportDataListener, and the id is what ties that reply back to this request.
 * forceToCloud set to true sends the message over the cloud path.
 */
public interface MSmartTransportManager {

    /**
     * 注册连接状态更新监听器
     * @param listener  监听器
     */
    void registerSDKUpdateListener(MSmartStatusNotifyListener listener);

    /**
     * 注销连接状态更新监听器
     * @param listener  监听器
     */

    void unregisterSDKUpdateListener(MSmartStatusNotifyListener listener);
    /**
     * 注册数据反馈监听器
     * @param listener  监听器
     */

    void registerDataResponseListener(MSmartTransportDataListener listener);

    /**
     * 注销数据反馈监听器
     * @param listener  监听器
     */

    void unregisterDataResponseListener(MSmartTransportDataListener listener);

    /**
     * 发送数据信息
     * @param deviceId  设备Id
     * @param messageType 消息类型
     * @param message  有效负载数据
     * @param forceToCloud 是否强制走CLOUD传输
     * @return int 会话ID，用以关联请求与响应
     */
    int sendDataMessage(String deviceId, short messageType, byte[] message, boolean forceToCloud);

    /**
     * 处理推送消息
     */
    boolean handlePushMessage(String message);
}
