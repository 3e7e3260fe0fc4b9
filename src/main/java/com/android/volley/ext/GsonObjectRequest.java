/*
 * Sends the request described by a RequestObject through Volley and turns the JSON reply into a
 * ResponseObject using Gson. The type of its result comes from the listener's generic declaration.
 * parseNetworkResponse decodes the body on Volley's side. The parsed object then comes back to
 * onResponse here, which writes it out as JSON text again for the ResponseListener. The listener's
 * class must declare its generic interface directly, because the type argument is found by
 * reflection on that class.
 */
package com.android.volley.ext;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonObjectRequest<T> extends GsonRequest<ResponseObject<T>> implements Response.Listener<ResponseObject<T>> {

	private static final String REQUEST_TAG = "request";
	private static final String RESPONSE_TAG = "response";
	
	private final int mSuccessCode;
	private ResponseListener<T> mListener;


    /**
     * The listener goes to super and is also kept in mListener, which serves both the type lookup
     * and the string callback.
     */
    public GsonObjectRequest(RequestObject gsonRequest, ResponseListener<T> listener) {
    	super(gsonRequest.getMethod(), gsonRequest.getFullUrl(), null, listener);
    	setListener(this);
    	mListener = listener;
        mSuccessCode = gsonRequest.getSuccessCode();
		VolleyExtLog.d(REQUEST_TAG, gsonRequest.getFullUrl());
    }
    
	@Override
	protected Response<ResponseObject<T>> parseNetworkResponse(NetworkResponse response) {
		Response<ResponseObject<T>> result;
		
        try {
        	// The body is decoded with the charset named in the response headers; an unsupported
        	// charset becomes a ParseError.
        	String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        	
        	VolleyExtLog.d(RESPONSE_TAG, json);

            Class<?> rawType = ResponseObject.class;
            // Type argument of the listener's first generic interface, e.g. ResponseListener<Foo> -> Foo
            Type genericRawType = ((ParameterizedType)mListener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
           
            // With a listener implementing ResponseListener<User>, typeOfT becomes
            // ResponseObject<User>, so Gson fills result as a User instead of a generic map.
            Type typeOfT = getType(rawType, genericRawType);
            
            ResponseObject<T> t = new Gson().fromJson(json, typeOfT);
        
            result = Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            result = Response.error(new ParseError(je));
        }
        
        return result;	
	}

	@Override
	public void onResponse(ResponseObject<T> response) {
		// The already parsed object is serialized again, so the listener receives JSON text rather
		// than a T.
		mListener.onResponse(new Gson().toJson(response).toString());
	}

    /**
     * Builds ResponseObject<typeArgument> by hand; the owner is null because ResponseObject is a
     * top-level class.
     */
    private Type getType(final Class<?> rawType, final Type typeArgument) {
        return new ParameterizedType() {
            
            @Override
            public Type getRawType() {
                return rawType;
            }
            
            @Override
            public Type getOwnerType() {
                return null;
            }
            
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[] {typeArgument};
            }
        };
    }
}
