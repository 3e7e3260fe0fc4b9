/*
 * Runnable that cancels one request when run. InternalHandle starts it on a new thread when cancel
 * is called from the main thread.
 */
package com.branoro.ai.binddevice.sdk.internal;

class CancelRequestTask implements Runnable {

    final InternalHandle handle;
    final InternalRequest request;

    CancelRequestTask(InternalHandle handle, InternalRequest request) {
        this.handle = handle;
        this.request = request;
    }

    @Override
    public void run() {
        request.cancel();
    }

}
