/*
 * Base for Volley requests whose result goes to a listener set after construction, with optional
 * fixed headers. Subclasses turn the response body into T, and Volley then calls deliverResponse
 * with that value.
 */
package com.android.volley.ext;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * Base of the Gson requests: subclasses parse the body, the listener set here receives the result.
 */
public abstract class GsonRequest<T> extends Request<T> {

	/**
	 * Headers sent with this request; null means the Volley default headers are used.
	 */
	private final Map<String, String> mHeaders;
	private Response.Listener<T> mListener;

	public GsonRequest(int method, String url, Map<String, String> headers, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mHeaders = headers;
	}

	public void setListener(Response.Listener<T> listener) {
		mListener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A non-null header map replaces the default headers entirely rather than adding to them.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	protected void deliverResponse(T response) {
		// With no listener set, the parsed result is dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
