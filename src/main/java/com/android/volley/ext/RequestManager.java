/*
 * Keeps one lazily created Volley request queue for the whole process, and callers add their
 * requests to it through request.
 */
package com.android.volley.ext;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue of the application.
 */
public class RequestManager {

	private static RequestManager instance;
	private final RequestQueue mQueue;

	private RequestManager(Context context) {
		// Uses the application context, so the queue does not keep the first caller's activity
		// alive; later callers' contexts are ignored.
		mQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * Synchronized, so two threads calling at once cannot each build a queue.
	 */
	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	public <T> Request<T> request(Request<T> request) {
		return mQueue.add(request);
	}
}
