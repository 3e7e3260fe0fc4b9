/*
 * Delivers request lifecycle events (start, success, failure, finish, cancel) to callbacks on the
 * thread that created the handle. A request's worker thread calls the final send methods, which
 * pack their arguments into an Object[] and post a Message to a handler bound to the creating
 * thread's Looper. AsyncHandleMessageHandler passes each message back to handleMessage, which
 * unpacks it and calls onSuccess, onFailure, onStart, onFinish or onCancel. Subclasses must
 * implement onSuccess and onFailure and may override the others.
 */
package com.branoro.ai.binddevice.sdk.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.branoro.ai.binddevice.sdk.utility.LogUtil;

public abstract class InternalAsyncHandle implements InternalHandleInterface {

    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    protected static final int CANCEL_MESSAGE = 6;

    private Handler handler;

    /**
     * Binds the handler to the Looper of the constructing thread, so the handle must be created on
     * a thread that has one, such as the main thread; every callback later runs there.
     */
    public InternalAsyncHandle() {
        this.handler = new AsyncHandleMessageHandler(this, Looper.myLooper());
    }

    public abstract void onSuccess(Bundle bundle);

    /**
     * 失败调用
     *
     * @param error
     * @param errorBundle
     */
    public abstract void onFailure(int error, Bundle errorBundle);

    /**
     * 开始调用
     */
    public void onStart() {

    }

    /**
     * 结束调用
     */
    public void onFinish() {

    }

    public void onCancel() {
        Log.d("InternalAsyncHandle", "Request got cancelled");
    }

    /**
     * Receives any Throwable thrown from a callback inside handleMessage. The default logs it and
     * rethrows it wrapped in RuntimeException on the looper thread, so override it to keep a
     * callback error from propagating.
     */
    public void onUserException(Throwable error) {
        LogUtil.e("InternalAsyncHandle", "User-space exception detected: " + error.toString());
        throw new RuntimeException(error);
    }

    @Override
    public final void sendSuccessMessage(Bundle bundle) {
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{bundle}));
    }

    @Override
    public final void sendFailureMessage(int error, Bundle errorBundle) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{error, errorBundle}));
    }

    @Override
    public final void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    @Override
    public final void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, null));
    }

    @Override
    public final void sendCancelMessage() {
        sendMessage(obtainMessage(CANCEL_MESSAGE, null));
    }

    /**
     * The payload layout must match the send methods: success carries {bundle} and failure carries
     * {Integer code, bundle}. A null or shorter array is logged and dropped instead of calling the
     * callback, and unknown codes are ignored.
     */
    protected void handleMessage(Message message) {
        try {
            switch (message.what) {
                case SUCCESS_MESSAGE:
                    Object[] response = (Object[]) message.obj;
                    if (response != null && response.length >= 1) {
                        onSuccess((Bundle) response[0]);
                    } else {
                        LogUtil.e("InternalAsyncHandle", "SUCCESS_MESSAGE didn't got enough params");
                    }
                    break;
                case FAILURE_MESSAGE:
                    response = (Object[]) message.obj;
                    if (response != null && response.length >= 2) {
                        onFailure((Integer) response[0],(Bundle)response[1]);
                    } else {
                        LogUtil.e("InternalAsyncHandle", "FAILURE_MESSAGE didn't got enough params");
                    }
                    break;
                case START_MESSAGE:
                    onStart();
                    break;
                case FINISH_MESSAGE:
                    onFinish();
                    break;
                case CANCEL_MESSAGE:
                    onCancel();
                    break;
            }
        } catch (Throwable e) {
            onUserException(e);
        }
    }

    protected void sendMessage(Message message) {
        // Posting is skipped while the sending thread is interrupted, so a worker that was
        // interrupted delivers no further callbacks.
        if (!Thread.currentThread().isInterrupted()) {
            this.assertTrue(this.handler != null, "handler should not be null!");
            //这里handler,处理消息
            this.handler.sendMessage(message);
        }
    }

    private void assertTrue(boolean assertion, String message) {
        if (!assertion) {
            throw new AssertionError(message);
        }
    }

    protected Message obtainMessage(int responseMessage, Object response) {
        return Message.obtain(this.handler, responseMessage, response);
    }

}
