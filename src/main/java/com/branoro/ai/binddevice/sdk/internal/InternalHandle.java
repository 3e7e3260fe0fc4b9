/*
 * Caller-side handle to a running InternalRequest, held only through a weak reference so the
 * handle never keeps the request alive. A collected request counts as both finished and cancelled.
 */
package com.branoro.ai.binddevice.sdk.internal;

import android.os.Looper;

import java.lang.ref.WeakReference;

public class InternalHandle {

    private final WeakReference<InternalRequest> requestRef;

    public InternalHandle(InternalRequest controller) {
        this.requestRef = new WeakReference<>(controller);
    }

    public void cancel() {
        InternalRequest request = requestRef.get();
        if (request != null) {
            // From the main thread the cancel runs on a new thread through CancelRequestTask; from
            // any other thread it runs directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                //开启子线程
                new Thread(new CancelRequestTask(this, request)).start();
            } else {
                request.cancel();
            }
        }
    }

    public boolean isFinished() {
        InternalRequest request = requestRef.get();
        return request == null || request.isDone();
    }

    public boolean isCancelled() {
        InternalRequest request = requestRef.get();
        return request == null || request.isCancelled();
    }

    /**
     * Clears the reference once true, so every later check reports finished and cancelled.
     */
    public boolean shouldBeGarbageCollected() {
        boolean should = isCancelled() || isFinished();
        if (should) {
            requestRef.clear();
        }
        return should;
    }

}
