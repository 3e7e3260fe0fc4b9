package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Core implementation of requests scheduled on different threads
 * 
 */
public abstract class InternalRequest implements Runnable {
    public String TAG = getClass().getSimpleName();

    private final InternalHandleInterface handleInterface;
    private final AtomicBoolean cancelFlag = new AtomicBoolean();
    /**
     * Set only after all steps complete without cancel or error. On a cancel or failure it stays
     * false.
     */
    private volatile boolean done;
    private boolean cancelMessageSent;

    public InternalRequest(InternalHandleInterface handleInterface) {
        this.handleInterface = handleInterface;
    }

    @Override
    public void run() {
        // Cancellation takes effect only at these checks, or at checks inside runRequest. A step
        // that is already running is not interrupted.
        try {
            whetherCancelRequest();
            handleInterface.sendStartMessage();
            whetherCancelRequest();
            runRequest();
            whetherCancelRequest();
            handleInterface.sendFinishMessage();
            whetherCancelRequest();
            done = true;
        } catch (InterruptedException ex) {
            // An interrupt that is not a cancel is reported as error 4040. A real cancel reports
            // nothing more here, because isCancelled() has already posted the cancel message.
            if (!isCancelled()) {
                Bundle params = new Bundle();
                params.putSerializable(Code.BUNDLE_KEY_ERROR,
                        new MSmartError(4040));
                callOnFailed(params);
            } else {
                LogUtils.e("request cancelled by exception " + ex.toString());
            }
        } catch (Throwable t) {
            // Any other error becomes failure 4040. If it is thrown before sendFinishMessage,
            // onFinish is never posted.
            t.printStackTrace();

            Bundle params = new Bundle();
            params.putSerializable(Code.BUNDLE_KEY_ERROR,
                    new MSmartError(4040));
            callOnFailed(params);
        }

    }

    public InternalHandleInterface getInternalHandleInterface(){
        return handleInterface;
    }

    protected abstract void runRequest() throws InterruptedException;

    public void whetherCancelRequest() throws InterruptedException {
        if (isCancelled()) {
            throw new InterruptedException("cancel request");
        }
    }

    /**
     * Returns the cancelled status of the request
     * 
     * @return true is the request has been cancelled, false otherwise
     */
    public boolean isCancelled() {
        // This has a side effect. The first call that sees the flag set posts the cancel message,
        // unless the request is already done.
        boolean cancelled = cancelFlag.get();
        if (cancelled) {
            notifyCancelOnce();
        }
        return cancelled;
    }

    private synchronized void notifyCancelOnce() {
        // The lock and the sent flag ensure at most one cancel message, and none after a completed
        // run.
        if (!done && cancelFlag.get() && !cancelMessageSent) {
            cancelMessageSent = true;
            handleInterface.sendCancelMessage();
        }
    }

    /**
     * Returns true if the request is either cancelled by user or fully finished
     * 
     * @return true if request is done, false otherwise
     */
    public boolean isDone() {
        return isCancelled() || done;
    }

    /**
     * Cancels the request
     */
    public void cancel() {
        // Only sets the flag. The cancel message is posted later, when isCancelled() is next
        // called.
        this.cancelFlag.set(true);
    }

    /**
     * If the callback is implemented, calls the onSuccess callback
     * 
     * @param params Bundle Response object of request
     */
    public void callOnSuccess(Bundle params) {
        handleInterface.sendSuccessMessage(params);
    }

    /**
     * If the callback is implemented, calls the onFailed callback
     * 
     * @param params Bundle Response object of request
     */
    public void callOnFailed(Bundle params) {
        handleInterface.sendFailureMessage(params);
    }

    public void waitForNextMove(AtomicBoolean atomicBoolean, int timeOut) throws InterruptedException {
        // A timeout of 0 or less throws. A null flag returns at once after the first cancel check.
        if (timeOut <= 0) {
            throw new IllegalArgumentException("atomicBoolean must not null or timeout >0");
        }
        // Polls every 10 ms. A timeout of 25 gives 2 polls, about 20 ms. A timeout below 10 gives
        // 0 polls and returns at once with no cancel check. When time runs out it returns
        // normally, so the caller must read the flag itself.
        int count = timeOut / 10;
        for (int i = 0; i < count; i++) {
            whetherCancelRequest();
            if (atomicBoolean == null || atomicBoolean.get()) {
                break;
            }
            whetherCancelRequest();
            Thread.sleep(10);
        }
    }

}
