/*
 * Sends one encoded probe packet on the manager's active channel. It reads the channel when it
 * runs and skips the send if the scan has already released it.
 */
package com.branoro.ai.binddevice.sdk.managers;

class BroadcastSendRunnable implements Runnable{

    private byte[] mData;

    final BroadcastManager broadcastManager;

    // 构造函数中传递发送的数据
    public BroadcastSendRunnable(BroadcastManager broadcastManager, byte[] data) {
        this.broadcastManager = broadcastManager;
        mData = data;
    }

    // 执行实际的数据发送任务
    @Override
    public void run() {
        if (broadcastManager.mChannelActive != null) {
            broadcastManager.mChannelActive.send(mData);
        }
    }


}
