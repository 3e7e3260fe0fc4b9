package com.branoro.msmartsdk.common.configure;

import android.os.Looper;

import java.lang.ref.WeakReference;

import unnamed.CancelRequestTask;

/**
 * A handle to the actual request running in a Executors. This handle is
 * returned by {@link InternalClient}, to represent the request in question.
 * <p>
 * Using this handle it is possible to cancel requests, and also check for their
 * status.
 * 
 */
public class InternalHandle {
	/**
	 * A weak reference, so the handle does not keep a request alive. A collected request counts as
	 * both finished and cancelled.
	 */
	private final WeakReference<InternalRequest> requestRef;

	public InternalHandle(InternalRequest request) {
		this.requestRef = new WeakReference<>(request);
	}

	/**
	 * Attempts to cancel this request.
	 */
	public void cancel() {
		final InternalRequest request = requestRef.get();
		if (request != null) {
			// On the main thread the cancel runs on a new thread. On other threads the cancel flag
			// is set directly.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				new Thread(new CancelRequestTask(this, request)).start();
			} else {
				request.cancel();
			}
		}
	}

	/**
	 * Returns true if this request has been finished or failed.
	 */
	public boolean isFinished() {
		final InternalRequest request = requestRef.get();
		return request == null || request.isDone();
	}

	/**
	 * Returns true if this request has been cancelled.
	 */
	public boolean isCancelled() {
		final InternalRequest request = requestRef.get();
		return request == null || request.isCancelled();
	}

	/**
	 * Returns true if the request is cancelled or finished, and then drops the reference to it.
	 */
	public boolean shouldBeGarbageCollected() {
		// Once true, the reference is cleared, so every later call also returns true.
		final boolean should = isCancelled() || isFinished();
		if (should) {
			requestRef.clear();
		}
		return should;
	}
}
