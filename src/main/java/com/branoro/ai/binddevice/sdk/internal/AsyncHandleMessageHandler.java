/*
 * Android Handler that passes each message it receives on its looper back to the owning
 * InternalAsyncHandle, which decodes it and runs the matching callback.
 */
package com.branoro.ai.binddevice.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AsyncHandleMessageHandler extends Handler {

    private final InternalAsyncHandle internalAsyncHandle;

    AsyncHandleMessageHandler(InternalAsyncHandle internalAsyncHandle, Looper looper) {
        super(looper);
        this.internalAsyncHandle = internalAsyncHandle;
    }

    @Override
    public void handleMessage(Message msg) {
        internalAsyncHandle.handleMessage(msg);
    }
}
