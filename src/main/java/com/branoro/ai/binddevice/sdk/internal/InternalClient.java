/*
 * Runs InternalRequest tasks on an executor and keeps a list of InternalHandle objects per
 * Context, so that all requests started for one context can be cancelled together. execute submits
 * the request and records its handle. cancelRequests removes a context's list and cancels it on a
 * worker or on the calling thread, and cancelAllRequests cancels every recorded handle. The map is
 * a synchronized WeakHashMap, so a context that is garbage collected drops its entry.
 */
package com.branoro.ai.binddevice.sdk.internal;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InternalClient {
    private boolean singleThread = false;
    private final Map<Context, List<InternalHandle>> requestsByContext;
    private ExecutorService executor;
    private ExecutorService cancelExecutor;

    public InternalClient(boolean single) {
        singleThread = single;
        // With single set to true, requests run one at a time on one thread and cancellation gets
        // its own single thread. Otherwise requests use a cached pool and cancelExecutor stays
        // null.
        executor = single ? Executors.newSingleThreadExecutor() : Executors.newCachedThreadPool();
        //取消线程
        cancelExecutor = single ? Executors.newSingleThreadExecutor() : null;
        requestsByContext = Collections.synchronizedMap(new WeakHashMap<Context, List<InternalHandle>>());
    }

    /**
     * Cancels all requests which were started with specific contexts
     * @param context the contexts of the handle
     */
    public void cancelRequests(Context context) {
        if (context == null) {
            Log.e("InternalClient", "Passed null Context to cancelRequests");
            return;
        }
        final List<InternalHandle> requestList;
        requestList = requestsByContext.get(context);
        // The list is removed before cancelling, so later execute calls for the same context start
        // a fresh list. A context with no list passes null, which cancelHandles ignores.
        requestsByContext.remove(context);
        if (singleThread) {
            if (cancelExecutor != null) {
                cancelExecutor.execute(new CancelHandlesTask(this, requestList));
            }
        } else {
            // In pool mode, a call from the main thread pushes the cancel loop onto the request
            // executor; a call from any other thread cancels inline.
            boolean cancelAll = Looper.myLooper() == Looper.getMainLooper();
            if (cancelAll) {
                CancelHandlesPoolTask task = new CancelHandlesPoolTask(this, requestList);
                executor.submit(task);
            } else {
                cancelHandles(requestList);
            }
        }


    }

    /**
     * Cancels all handles in list by calling cancel() on each handle
     * @param requestList list of handles to cancel
     */
    final void cancelHandles(List<InternalHandle> requestList) {
        if (requestList != null) {
            for (InternalHandle handle : requestList) {
                handle.cancel();
            }
        }
    }

    /**
     * Cancels inline while holding the map lock and each list's lock, then empties the map.
     */
    public void cancelAllRequests() {
        synchronized (requestsByContext) {
            for (List<InternalHandle> requestList : requestsByContext.values()) {
                if (requestList != null) {
                    synchronized (requestList) {
                        for (InternalHandle handle : requestList) {
                            handle.cancel();
                        }
                    }
                }
            }
            requestsByContext.clear();
        }
    }
    public InternalHandle execute(Context context, InternalRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        // The request is submitted before its handle is recorded, so it may already be running or
        // finished when the handle is returned.
        executor.submit(request);
        InternalHandle requestHandle = new InternalHandle(request);
        if (context != null) {
            // Add request to request map
            List<InternalHandle> requestList;
            // Synchronize request list access
            synchronized (requestsByContext) {
                requestList = requestsByContext.get(context);
                if (requestList == null) {
                    requestList = Collections.synchronizedList(new LinkedList<InternalHandle>());
                    requestsByContext.put(context, requestList);
                }
            }
            requestList.add(requestHandle);
            // Remove terminated request handles
            synchronized (requestList) {
                // Each execute for a context also prunes that context's list of handles whose
                // request is finished, cancelled or already collected.
                Iterator<InternalHandle> iterator = requestList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().shouldBeGarbageCollected()) {
                        iterator.remove();
                    }
                }
            }
        }
        return requestHandle;
    }
}
