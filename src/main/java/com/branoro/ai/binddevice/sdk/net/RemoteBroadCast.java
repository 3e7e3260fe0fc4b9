package com.branoro.ai.binddevice.sdk.net;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * broadcast send class
 */
public class RemoteBroadCast implements IReceiver {

    private final static String TAG = "RemoteBroadCast";

    /**
     * Package-private so that SendTask can reach it; SendTask reads it when the task runs, not
     * when it is queued.
     */
    Channel sendChannel;

    private Channel receiveChannel;

    private ExecutorService executor = Executors.newFixedThreadPool(2);
   
    @Override
    public synchronized int onReceive(byte[] message) {
        LogUtil.d(TAG, "onreceive " + Utils.bytesToSpaceHexString(message));
        LogUtil.d(TAG, "onreceive " + Utils.parse(message));
        return RESULT_NG;
    }

    public void create() {
        // A shut-down executor rejects new tasks, so a new pool is made after releaseBroadcast.
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
        startReceiveChannel();
        startSendChannel();

    }

    /**
     * Returns true once the send is queued, not once it is delivered. The body must be a
     * DataBodyNetLanBroadcastRequest, or the cast throws after the task is already queued.
     */
    public boolean send(DataMessageAppliances message) {
        boolean boolResult = false;
        if (sendChannel != null) {
            byte[] bytes = Utils.parcel(message, true);
            executor.execute(new SendTask(this, bytes));
            LogUtil.d(TAG, "BroadCast send bytes:" + Utils.bytesToSpaceHexString(bytes));
            DataBodyNetLanBroadcastRequest mDataBody = (DataBodyNetLanBroadcastRequest) message.mDataBody;
            boolResult = true;
        } else {
            boolResult = false;
            LogUtil.d(TAG, "BroadCast send failed: channel  invalid");
        }
        return boolResult;
    }

    public void releaseBroadcast() {
        stopSendChannel();
        stopReceiveChannel();
        executor.shutdown();
    }

    /**
     * 启动发送通道
     */
    private int startSendChannel() {
        int result = RESULT_NG;
        if (sendChannel == null) {
            sendChannel = new ChannelBroadCast();
        }
        if (sendChannel != null) {
            // A failed init, when the socket cannot be opened, drops the channel so that send
            // reports failure.
            result = sendChannel.init("255.255.255.255", 6445);
            if (result == RESULT_OKAY) {
                sendChannel.setReceiver(this);
            } else {
                stopSendChannel();
            }
        }
        return result;
    }

    private int stopSendChannel() {
        int result = RESULT_CHANNEL_MISMATCH;
        if (sendChannel != null) {
            sendChannel.uninit();
            sendChannel = null;
            result = RESULT_OKAY;
        }
        return result;
    }

    /**
     * 接收通道
     */
    private int startReceiveChannel() {
        int result = RESULT_NG;
        if (receiveChannel == null) {
            receiveChannel = new ChannelBroadCast(7083);
        }
        if (receiveChannel != null) {
            // Host and port are not used here, since this channel only listens on local port 7083.
            // A failed init keeps the channel, so the next create tries again.
            result = receiveChannel.init("", 0);
            if (result == RESULT_OKAY) {
                receiveChannel.setReceiver(this);
            }
        }

        return result;
    }

    private int stopReceiveChannel() {
        int result = RESULT_CHANNEL_MISMATCH;
        if (receiveChannel != null) {
            receiveChannel.uninit();
            receiveChannel = null;
            result = RESULT_OKAY;
        }
        return result;
    }


}
