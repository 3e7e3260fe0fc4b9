/*
 * Runnable that cancels a list of request handles through InternalClient.cancelHandles.
 * InternalClient submits it to its request executor when cancelRequests is called from the main
 * thread.
 */
package com.branoro.ai.binddevice.sdk.internal;

import java.util.List;

class CancelHandlesPoolTask implements Runnable {
    final InternalClient client;
    final List handles;

    CancelHandlesPoolTask(InternalClient client, List handles) {
        this.client = client;
        this.handles = handles;
    }

    @Override
    public void run() {
        client.cancelHandles(handles);
    }

}
