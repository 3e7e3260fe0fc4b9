/*
 * Runnable that cancels a list of handles through InternalClient.cancelHandles. InternalClient
 * queues it on its single cancel thread in single-thread mode.
 */
package com.branoro.ai.binddevice.sdk.internal;

import java.util.List;

class CancelHandlesTask implements Runnable {

    final InternalClient client;
    final List handles;

    CancelHandlesTask(InternalClient client, List handles) {
        this.client = client;
        this.handles = handles;
    }

    @Override
    public void run() {
        client.cancelHandles(handles);
    }
}
