/*
 * Sends one appliance message over a single reused TCP channel and reports the device's reply, or
 * a timeout, to a callback on the main thread. send checks its arguments, stores the callback and
 * starts a SendTask. The task opens or reuses the channel through createChannel in the background,
 * then writes the message and schedules a timeout on the main thread. The channel hands replies to
 * onReceive, which parses them and posts them to the handler; whichever of reply or timeout is
 * handled first clears the other from the queue and calls mCallBack. create must run before
 * getInstance returns a manager, and release drops both the channel and the instance.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.IDataHeaderAppliances;
import com.branoro.ai.binddevice.sdk.net.Channel;
import com.branoro.ai.binddevice.sdk.net.ChannelTcp;
import com.branoro.ai.binddevice.sdk.net.IReceiver;
import com.branoro.ai.binddevice.sdk.utility.BodyManager;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

public class TcpManager implements IDataHeaderAppliances, ITcpManager, IReceiver {
    private static final String TAG = "TcpManager";
    /**
     * Set by create and cleared by release, so getInstance returns null before the first create
     * and after release.
     */
    private static TcpManager mInstance;
    private Channel mChanelTcp;
    private Context mContext;
    private static final int MSG_TIMEOUT = 0;
    private static final int MSG_RECEIVE_DATA = 1;
    Handler mHandler;

    public static TcpManager getInstance() {
        return mInstance;
    }

    private TcpManager(Context context) {
        mContext = context;
        initialize();
    }

    /**
     * Returns true for any non-null context, even when an instance already exists; in that case
     * the new context is ignored and the earlier instance is kept.
     */
    public static boolean create(Context context) {
        boolean result = false;
        if (context != null) {
            result = true;
            if (mInstance == null) {
                mInstance = new TcpManager(context);
            }
        }
        return result;
    }

    private void initialize() {
        // Bound to the main looper so callback methods run on the main thread even when onReceive
        // is called from another thread.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        // Clearing every queued message also drops a reply queued behind this
                        // timeout, so the callback is invoked only once per request.
                        this.removeCallbacksAndMessages(null);
                        LogUtil.d(TAG, "receive timeout");
                        Utils.callOnFailure(mCallBack, BindErrorCode.TCP_SEND_TIMEOUT);
                        break;
                    case MSG_RECEIVE_DATA:
                        // Removes the MSG_TIMEOUT posted by SendTask so the same request does not
                        // also report TCP_SEND_TIMEOUT.
                        this.removeCallbacksAndMessages(null);
                        LogUtil.d(TAG, "receive success");
                        if (null != mCallBack) {
                            mCallBack.onSuccess(createBundle((DataMessageAppliances) msg.obj));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void send(String host, int port, int timeout, DataMessageAppliances data, BindCallBack<Bundle>
            callBack) {
        Utils.notNull(callBack, "send callBack");
        boolean paramsValid = true;
        // Ports from 0 to 65535 inclusive pass; for example -1 or 70000 fails, and the callback
        // gets TCP_SEND_PARAMS_INVALID at once without starting a task. The timeout value is not
        // checked.
        if (host == null || data == null || port < 0 || port > 65535) {
            paramsValid = false;
        }
        if (!paramsValid) {
            LogUtil.e(TAG, "send failed : " + BindErrorCode.TCP_SEND_PARAMS_INVALID);
            Utils.callOnFailure(callBack, BindErrorCode.TCP_SEND_PARAMS_INVALID);
        } else {
            // Only one callback is held, so a second send before the first finishes replaces it
            // and the first request's reply or timeout goes to the second caller.
            mCallBack = callBack;
            new SendTask(this, host, port, timeout, data, callBack).execute();
        }
    }

    @Override
    public void reset(BindCallBack<Void> callBack) {
        // Removing queued messages first means a pending timeout or reply is not delivered after
        // reset.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        releaseChannel();
        if (callBack != null) {
            callBack.onSuccess(null);
        }
        LogUtil.d(TAG, "reset success");
    }

    @Override
    public void release() {
        reset(null);
        // After this, getInstance returns null until create is called again.
        mInstance = null;
        LogUtil.d(TAG, "release");
    }

    @Override
    public int onReceive(byte[] body) {
        if (body != null)
            LogUtil.d("TcpManager", "receive data :" + Utils.bytesToSpaceHexString(body));

        // Returns 1 when parsing yields null and 0 otherwise, including for messages filtered out
        // below.
        DataMessageAppliances dest = Utils.parse(body);
        if (dest == null) {
            LogUtil.e(TAG, "onReceive  parse bytes:" + body);
            return 1;
        }
        // Messages of this type are parsed but never posted, so they neither complete a request
        // nor cancel its timeout.
        if (dest.mMessageType != -32645) {
            Log.d("ReceiveFromDevice", "Receive : " + Utils.bytesToSpaceHexString(new BodyManager().parcel(dest)) + "\nMessageId : " + dest.mMessageId);
            mHandler.obtainMessage(MSG_RECEIVE_DATA, dest).sendToTarget();
        }
        return 0;
    }

    final void sendDataMessageAppliance(DataMessageAppliances dest) {
        byte[] body = Utils.parcel(dest, true);
        if (body != null && mChanelTcp != null) {
            // A non-zero result triggers one reinit and one resend whose result is not checked;
            // nothing is sent when parcel returns null or there is no channel.
            int result = mChanelTcp.send(body);
            if (result != 0) {
                LogUtil.d(TAG, "sendDataMessage  DEVICE_IO resend result:" + result);
                if (0 == mChanelTcp.reinit()) {
                    mChanelTcp.send(body);
                }
            }
            LogUtil.i("ReceiveFromDevice", "Send    : " + Utils.bytesToSpaceHexString(new BodyManager().parcel(dest)) + "\nMessageId : " + dest.mMessageId);
        }
    }

    final Bundle createBundle(DataMessageAppliances dest) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dest);
        return bundle;
    }

    /**
     * Synchronized with releaseChannel so the background task and reset do not swap or clear
     * mChanelTcp at the same time. Returns true when the channel is usable for ipAddress and port:
     * none yet means a new one, the same endpoint keeps or reinitialises it, and a different
     * endpoint reinitialises it in place. On any failure the channel is uninitialised and
     * mChanelTcp set to null.
     */
    final synchronized boolean createChannel(final String ipAddress, int port) {
        boolean result = true;
        if (null == this.mChanelTcp) {
            this.mChanelTcp = new ChannelTcp();
            if (this.mChanelTcp.init(ipAddress, port) == 0) {
                LogUtil.d(TAG, "new :" + ipAddress + ":" + port + ",channel" + this.mChanelTcp);
                // The receiver is set only here; the other branches reuse an object that already
                // got this manager as receiver when it was created.
                this.mChanelTcp.setReceiver(this);
            } else {
                this.mChanelTcp.uninit();
                this.mChanelTcp = null;
                result = false;
            }
        } else if (this.mChanelTcp.match(ipAddress, port)) {
            if (this.mChanelTcp.isOk()) {
                LogUtil.d(TAG, "match :" + ipAddress + ":" + port + ",channel" + this.mChanelTcp);
            } else if (this.mChanelTcp.reinit() == 0) {
            } else {
                LogUtil.d(TAG, "reinit :" + ipAddress + ":" + port + ",channel" + this.mChanelTcp);
                this.mChanelTcp.uninit();
                this.mChanelTcp = null;
                result = false;
            }
        } else {
            // A different endpoint reuses the same channel object, uninitialising it and
            // initialising it on the new address.
            this.mChanelTcp.uninit();
            if (this.mChanelTcp.init(ipAddress, port) != 0) {
                LogUtil.d(TAG, "init :" + ipAddress + ":" + port + ",channel" + this.mChanelTcp);
                this.mChanelTcp.uninit();
                this.mChanelTcp = null;
                result = false;
            }
        }

        return result;
    }

    private synchronized int releaseChannel() {
        // 2 is returned when there is no channel; otherwise the channel's uninit result is passed
        // through.
        int result = 2;
        if (null != this.mChanelTcp) {
            result = this.mChanelTcp.uninit();
            LogUtil.d(TAG, "uninit :" + ",channel" + this.mChanelTcp);
            // The released channel no longer holds this manager as its receiver.
            this.mChanelTcp.setReceiver(null);
            this.mChanelTcp = null;
        }
        return result;
    }

    private Bundle createErrorBundle(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        return bundle;
    }

    BindCallBack<Bundle> mCallBack;

    /**
     * Static nested class, so it reaches the manager only through the explicit manager field.
     */
    static class SendTask extends AsyncTask<Void, Void, Boolean> {
        private BindCallBack<Bundle> mCallBack;
        private final TcpManager manager;
        private String mHost;
        private int mPort;
        private int mTimeout;
        private DataMessageAppliances mDataMessageAppliances;

        public SendTask(TcpManager callManager, String host, int port, int timeout, DataMessageAppliances applicances, BindCallBack callBack) {
            manager = callManager;
            mCallBack = callBack;
            mHost = host;
            mPort = port;
            mTimeout = timeout;
            mDataMessageAppliances = applicances;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread, so connecting never blocks it; the result picks the branch
            // in onPostExecute.
            return manager.createChannel(mHost, mPort);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                manager.sendDataMessageAppliance(mDataMessageAppliances);
                // The timeout starts only after the message is written and is counted in
                // milliseconds; a reply handled sooner removes it.
                manager.mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeout);
            } else {
                LogUtil.e(TAG, "send failed : " + BindErrorCode.CHANNEL_INVALID);
                Utils.callOnFailure(mCallBack, BindErrorCode.CHANNEL_INVALID);
            }
        }
    }


}
