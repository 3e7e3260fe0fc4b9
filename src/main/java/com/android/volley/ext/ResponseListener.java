/*
 * Combines the string-result callback with Volley's error callback in one listener.
 */
package com.android.volley.ext;

import com.android.volley.Response;

public interface ResponseListener<T> extends ResponseObject.Listener<T>,Response.ErrorListener{
	
}
