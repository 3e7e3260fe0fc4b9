package com.branoro.msmartsdk.common.configure;

import android.content.Context;
import android.os.Looper;

import com.branoro.msmartsdk.common.interfaces.IRelease;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ClientListRunnable;
import unnamed.ListDispatchTask;

/**
 * The manager class for all the threads
 * 
 */
public class InternalClient implements IRelease{

	private final Map<Context, List<InternalHandle>> requestsByContext;
	private ExecutorService executor;
	private ExecutorService backgroundExecutor;
	
	private boolean singleThread;

	/**
	 * Constructor
	 * 
	 * @param singleThread true or false for out-of-order responses
	 */
    public InternalClient(boolean singleThread) {
    	this.singleThread = singleThread;
    	// In single-thread mode requests run strictly in submission order. The extra cached pool
    	// exists only in that mode, to run cancellations apart from the single worker.
    	this.executor = singleThread ? Executors.newSingleThreadExecutor() : Executors.newCachedThreadPool();
    	this.backgroundExecutor = singleThread ? Executors.newCachedThreadPool() : null;
        // Weak keys let a Context that is otherwise unreachable drop its request list. The map is
        // synchronized because it is used from several threads.
        this.requestsByContext = Collections.synchronizedMap(new WeakHashMap<Context, List<InternalHandle>>());
    }
    
    /**
     * Cancel all scheduled requests associated with Context
     * 
     * @param context the context from which request has been created
     */
    public void cancelRequests(final Context context) {
        if(context == null) {
            LogUtils.e("InternalClient", "Passed null Context to cancelRequests");
            return;
        }

        final List<InternalHandle> requestList = requestsByContext.get(context);
        requestsByContext.remove(context);
        
    	// In single-thread mode cancellation runs on the background pool, so it does not wait
    	// behind queued requests on the single worker.
    	if(singleThread) {
        	if(backgroundExecutor != null) {
        		backgroundExecutor.execute(new ClientListRunnable(this, requestList));
        	}
        }
        else { 
        	// On the main thread the cancel loop is moved to the executor. On any other thread it
        	// runs inline.
        	if(Looper.myLooper() == Looper.getMainLooper()) {
        		final ListDispatchTask dispatchTask = new ListDispatchTask(this, requestList);
        		executor.submit(dispatchTask);
        	} else { 
        		cancelEachHandle(requestList);
        	}
        }
    }

    /**
     * Cancel each request in the given list on the currently running Thread
     * 
     * @param handleList List<InternalHandle>
     */
    private static void cancelEachHandle(final List<InternalHandle> handleList) {
        if(handleList != null) {
            synchronized (handleList) {
                for (InternalHandle handle : handleList) {
                    handle.cancel();
                }
            }
        }
    }
    public static void cancelHandles(final List handleList) {
    	cancelEachHandle(handleList);
    }
    
    
    public void cancelAllRequests() {
        // Cancels requests of every context and empties the map. Requests executed with a null
        // context are not tracked, so they are not cancelled here.
        // Iterating the synchronized map and lists holds their locks: requests are added from
        // other threads meanwhile.
        synchronized (requestsByContext) {
            for(List<InternalHandle> requestList : requestsByContext.values()) {
                if(requestList != null){
                    synchronized (requestList) {
                        for(InternalHandle handle : requestList) {
                            handle.cancel();
                        }
                    }
                }
            }
            requestsByContext.clear();
        }
    }

    /**
     * Execute a request object on the executor
     * 
     * @param context The context from which request is created
     * @param request InternalRequest to be created
     * @return the InternalHandle for request to allow cancelling request task on different thread
     */
    public InternalHandle execute(final Context context, final InternalRequest request) {
        if(request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        
        // The request is submitted whatever the context is. The context only decides whether it
        // can later be cancelled by context.
        executor.submit(request);

        
        final InternalHandle InternalHandle = new InternalHandle(request);
        if(context != null) {
            List<InternalHandle> requestList;
            // Add request to request map
            synchronized (requestsByContext) {
                requestList = requestsByContext.get(context);
                if(requestList == null) {
                    // A synchronized list, because adds and pruning happen outside the map lock.
                    requestList = Collections.synchronizedList(new LinkedList<InternalHandle>());
                    requestsByContext.put(context, requestList);
                }
            }
            
            requestList.add(InternalHandle);
            // Prunes handles whose requests are finished, cancelled or already collected, so the
            // list does not grow with every request.
            synchronized (requestList) {
                Iterator<InternalHandle> iterator = requestList.iterator();
                while(iterator.hasNext()) {
                    InternalHandle iteratorHandle = iterator.next();
                    if(iteratorHandle.shouldBeGarbageCollected()) {
                        iterator.remove();
                    }
                }
            }
        }
        
        return InternalHandle;
    }

	@Override
	public void release() {
		// shutdown() lets already submitted tasks finish and does not interrupt them. No new work
		// is accepted after this.
		if (backgroundExecutor != null) {
			backgroundExecutor.shutdown();
		}
		executor.shutdown();

		LogUtils.v("release");
	}
}
