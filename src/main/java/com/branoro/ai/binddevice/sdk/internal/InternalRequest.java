/*
 * Base for work run on InternalClient's executor: run sends start, calls the subclass's
 * runRequest, then sends finish, and reports each outcome through an InternalHandleInterface.
 * Cancellation is cooperative. cancel only sets a flag, and whetherCancelRequest, called between
 * steps and inside waitForNextMove, throws InterruptedException once the flag is set. The first
 * isCancelled call that sees the flag before done is set sends one cancel message.
 */
package com.branoro.ai.binddevice.sdk.internal;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InternalRequest implements Runnable {

    private final AtomicBoolean cancelFlag = new AtomicBoolean();

    private final InternalHandleInterface responseCallback;

    protected String TAG = getClass().getSimpleName();

    private volatile boolean done;

    private boolean cancelNotified;

    protected abstract void runRequest();

    public InternalRequest(InternalHandleInterface responseHandler) {
        this.responseCallback = responseHandler;
    }

    @Override
    public void run() {
        // A cancel seen at any checkpoint skips the remaining steps. Finish is sent only if
        // runRequest returns before a cancel is seen, and done is set only after that.
        try {
            whetherCancelRequest();
            responseCallback.sendStartMessage();
            whetherCancelRequest();
            runRequest();
            whetherCancelRequest();
            responseCallback.sendFinishMessage();
            whetherCancelRequest();
            done = true;
        } catch (InterruptedException e) {
            // An InterruptedException with no cancel flag set, such as one thrown by Thread.sleep,
            // is reported as a failure rather than a cancel.
            if (!isCancelled()) {
                callOnFailed(BindErrorCode.INTERNAL_REQUEST_EXCEPTION.getErrorCode(), buildErrorBundle(e.toString()));
            } else {
                LogUtil.i(TAG, "request cancelled by exception");
            }

        } catch (Throwable t) {
            // Any other exception from runRequest or a send becomes a failure with
            // INTERNAL_REQUEST_EXCEPTION and a bundle whose msg holds the exception text.
            callOnFailed(BindErrorCode.INTERNAL_REQUEST_EXCEPTION.getErrorCode(), buildErrorBundle(t.toString()));
        }
    }

    public InternalHandleInterface getInternalHandleInterface() {
        return responseCallback;
    }

    /**
     * 判断请求是否被取消,如果取消,抛出异常
     *
     * @throws InterruptedException
     */
    protected void whetherCancelRequest() throws InterruptedException {
        if (isCancelled()) {
            throw new InterruptedException("cancel request");
        }
    }

    /**
     * @return 请求是否被取消
     */
    public boolean isCancelled() {
        // This is not a pure query: a true result may post the cancel message, so checks made from
        // InternalHandle during pruning can trigger it too.
        boolean cancelled = cancelFlag.get();
        if (cancelled) {
            notifyCancelIfNeeded();
        }
        return cancelled;
    }

    private synchronized void notifyCancelIfNeeded() {
        // Synchronized together with cancelNotified, so concurrent checks send the cancel message
        // at most once, and never after done is set.
        if (!done && cancelFlag.get() && !cancelNotified) {
            cancelNotified = true;
            responseCallback.sendCancelMessage();
        }

    }

    /**
     * @return 请求是否完成
     */
    public boolean isDone() {
        return isCancelled() || done;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        cancelFlag.set(true);
    }

    /**
     * just for wrap String data to be delivered with response to response handler
     *
     * @param data - error message
     * @return bundle with error message
     */
    private Bundle buildErrorBundle(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", data);
        return bundle;
    }

    protected void callOnSuccess(Bundle bundle) {
        responseCallback.sendSuccessMessage(bundle);
    }

    protected void callOnFailed(int error, Bundle failBundle) {
        responseCallback.sendFailureMessage(error, failBundle);
    }

    /**
     * 每10毫秒检查一次,直到标志为真或超时
     *
     * @param atomicBoolean wait atomic boolean value to break
     * @param millis        time until break the cycle
     * @throws InterruptedException
     */
    protected void waitForNextMove(AtomicBoolean atomicBoolean, int millis) throws InterruptedException {
        if (atomicBoolean == null || millis <= 0)
            throw new IllegalArgumentException("atomicBoolean must not null or timeout >0");
        long time = 0;
        // Polls every 10 ms for millis / 10 rounds. For example, 95 gives 9 rounds (about 90 ms),
        // while 5 passes the check but gives 0 rounds and returns at once. A timeout returns
        // normally, so the caller must read the flag itself.
        while (time < millis / 10) {
            //是否取消请求
            whetherCancelRequest();
            if (atomicBoolean.get()) {
                break;
            }
            whetherCancelRequest();
            Thread.sleep(10);
            time++;
        }

    }
}
