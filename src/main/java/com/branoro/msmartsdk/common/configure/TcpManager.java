/*
 * Sends one message at a time to an appliance over LAN TCP and collects its reply, as a singleton
 * built by create. send checks its arguments and queues a TcpConnectRequest on a single-thread
 * client, so sends run one after another. The request and its callback reach the shared channel,
 * callback, sendFinished flag and response slot through the static accessors. onReceive puts the
 * first reply into the response slot and sets sendFinished until clearSendState is called. reset
 * cancels the queued requests, closes the channel and clears that state.
 */
package com.branoro.msmartsdk.common.configure;

import android.content.Context;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.IDataHeaderAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.ai.binddevice.sdk.net.Channel;
import com.branoro.ai.binddevice.sdk.net.IReceiver;
import com.branoro.ai.binddevice.sdk.utility.BodyManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.TcpCallback;
import unnamed.TcpConnectRequest;

/**
 * LAN TCP manager: sends messages to the appliance and delivers its replies
 * or errors to the callback.
 *
 */
public class TcpManager implements ITcpManager, IDataHeaderAppliances, IReceiver {

    private Context context;
    private InternalClient client;

    /**
     * Null until create succeeds, and again after release.
     */
    private static TcpManager instance;

    private Channel channel;
    private RequestCallback<Bundle> callback;
    /**
     * Set by onReceive once a reply is stored; cleared again by resetSendState.
     */
    private AtomicBoolean sendFinished = new AtomicBoolean();

    private AtomicReference<DataMessageAppliances> response = new AtomicReference<>();

    private TcpManager(Context context) {
        this.context = context;
        client = new InternalClient(true);
    }

    // Singleton to ensure only one instance!
    public static TcpManager getInstance() {
        return instance;
    }

    /**
     * Returns false only for a null context; repeated calls keep the first instance.
     */
    public static boolean create(Context context) {
        if (context == null) {
            return false;
        }
        if (instance == null) {
            instance = new TcpManager(context);
        }
        return true;
    }

    // Sends a message to the appliance at the given address and passes its
    // reply to the callback
    @Override
    public void send(
            String ip,
            int port,
            int timeout,
            DataMessageAppliances messageAppliances,
            RequestCallback<Bundle> callback) {
        Util.notNull(callback, "send callBack");
        // Valid ports are 0 to 65535; timeout is not checked. A bad argument reports error 4051 to
        // the callback and queues nothing.
        if (ip == null || messageAppliances == null || port < 0 || port > 65535) {
            LogUtils.e("send failed : " + Code.getCodeMessage(4051));
            Util.callOnFailure(callback, 4051);
            return;
        }

        client.execute(
                context,
                new TcpConnectRequest(
                        this, new TcpCallback(this), ip, port, timeout, messageAppliances, callback));

    }

    /**
     * Returns 1 when the bytes cannot be parsed and 0 otherwise.
     */
    @Override
    public int onReceive(byte[] data) {
        if(data != null){
            LogUtils.d("receive data :" + Util.bytesToSpaceHexString(data));
        }
        DataMessageAppliances messageAppliances = Util.parse(data);
        if (messageAppliances == null) {
            LogUtils.e("onReceive  parse bytes:" + data);
            return 1;
        }
        // Messages of this one type are ignored; any other type counts as a reply.
        if (messageAppliances.mMessageType != (short) 0x807B) {
            LogUtils.d("Receive : " + Util.bytesToSpaceHexString(
                    new BodyManager().parcel(messageAppliances))
                    + "\nMessageId : " + messageAppliances.mMessageId);
            // Only the first reply after a state clear is kept; later ones are just logged until
            // clearSendState runs.
            if (!sendFinished.get()) {
                LogUtils.d("set send task finished");
                response.set(messageAppliances);
                sendFinished.set(true);
            }
        }
        return 0;
    }

    private void releaseChannel() {
        if (channel != null) {
            channel.uninit();
            LogUtils.d("releaseChannel :,channel" + channel);
            channel = null;
        }
    }

    private void resetSendState() {
        sendFinished.set(false);
        response.set(null);

    }

    // reset TCP
    @Override
    public void reset(RequestCallback<Void> callback) {
        // Requests are cancelled before the channel is released, and the send state is cleared
        // last.
        client.cancelAllRequests();
        releaseChannel();

        resetSendState();
        Util.callOnSuccess(callback, null);
        LogUtils.d("reset success");
    }

    // release
    @Override
    public void release() {
        // After release the object must not be used again, since client is null; create then
        // builds a new instance.
        reset(null);
        client.release();
        client = null;
        context = null;
        instance = null;
        LogUtils.d("release");
    }

    /**
     * Puts the message under Code.BUNDLE_KEY_DATA so the callback can read it back.
     */
    public static Bundle wrapAppliances(DataMessageAppliances messageAppliances) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Code.BUNDLE_KEY_DATA, messageAppliances);
        return bundle;
    }

    public static boolean sendAppliances(TcpManager manager, DataMessageAppliances send) {
        int result;
        // Result codes: 1 if parcelling fails, 55 if there is no channel. A failed send gets one
        // reinit and one retry, unless a reset has released the channel meanwhile.
        byte[] bytes = Util.parcel(send, true);
        if (bytes != null) {
            // The field is read once into a local, so a reset that clears manager.channel during
            // the send cannot leave this code with a null. For example, a failed first send, a
            // reinit returning 0 and a second send returning 0 give true. If reinit fails, its
            // code becomes the result and the method returns false.
            Channel channel = manager.channel;
            if (channel != null) {
                result = channel.send(bytes);
                if (result != 0 && channel == manager.channel) {
                    LogUtils.d("sendDataMessage  DEVICE_IO resend result:" + result);
                    result = channel.reinit();
                    if (result == 0) {
                        result = channel.send(bytes);
                    }
                }
                // The sent message is logged whether or not the send succeeded.
                LogUtils.i(
                        "Send    : "
                                + Util.bytesToSpaceHexString(new BodyManager().parcel(send))
                                + "\nMessageId : "
                                + send.mMessageId);
            } else {
                result = 55;
            }
        } else {
            result = 1;
        }
        return result == 0;
    }

    // Accessors used by the send request and its callback

    public static RequestCallback getCallback(TcpManager manager) {
        // Returns the callback stored by setCallback; send itself does not store the one passed to
        // it.
        return manager.callback;
    }

    public static RequestCallback setCallback(TcpManager manager, RequestCallback callback) {
        manager.callback = callback;
        return callback;
    }

    public static Channel setChannel(TcpManager manager, Channel channel) {
        manager.channel = channel;
        return channel;
    }

    public static AtomicBoolean getSendFinished(TcpManager manager) {
        return manager.sendFinished;
    }

    public static Channel getChannel(TcpManager manager) {
        return manager.channel;
    }

    public static void closeChannel(TcpManager manager) {
        manager.releaseChannel();
    }

    public static void clearSendState(TcpManager manager) {
        manager.resetSendState();
    }

    public static AtomicReference getResponse(TcpManager manager) {
        return manager.response;
    }
}
