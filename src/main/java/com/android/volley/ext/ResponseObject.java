/*
 * Holds an error code, a message and a typed result, the shape Gson decodes replies into; its
 * Listener receives JSON text.
 */
package com.android.volley.ext;

public class ResponseObject<T> {
	public int errorCode;
	public String msg;
	public T result;
	
	public ResponseObject(int errorCode, String msg) {
		this.errorCode = errorCode;
		this.msg = msg;
	}
	
	public ResponseObject(int errorCode, String msg,T result) {
		this(errorCode, msg);
		this.result = result;
	}
	
	public interface Listener<T>{
		void onResponse(String response);
	}
}
