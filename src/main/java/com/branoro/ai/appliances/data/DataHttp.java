/*
 * Base class for HTTP request beans that are sent through Volley's RequestManager. A subclass
 * supplies the endpoint with getUri and the form body with getEntity. getFullUrl builds a GET URL
 * by URL-encoding each key=value pair. The request method wraps the Volley callbacks: on a
 * response it passes the raw text to setResponse and treats a returned 0 as success; on a Volley
 * error it stores code 9998 with a localized message through setError. Either way, the optional
 * HttpResopnseListener is told only whether the request succeeded or failed.
 */
package com.branoro.ai.appliances.data;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.ext.GsonObjectRequest;
import com.android.volley.ext.RequestManager;
import com.android.volley.ext.RequestObject;
import com.android.volley.ext.ResponseListener;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络请求数据的抽象类<br>
 * 网络请求的数据类型都要继承此类
 */
public abstract class DataHttp extends Data implements RequestObject, IResult {
	private static final String TAG = "DataHttp";
	private static final long serialVersionUID = -8004225900835152654L;

	/**
	 * These values are returned from getMethod to the request layer; a subclass picks one through
	 * the constructor or setMethod.
	 */
	public static final int HTTP_METHOD_GET = 0;
	public static final int HTTP_METHOD_POST = 1;
	public static final int HTTP_METHOD_DEFAULT = -1;

	/** 内容类型 */
	public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
	public static final String CONTENT_TYPE_JSON = "application/x-www-form-urlencoded; charset=utf-8;json";

	/** 数据传输的类型：multipart/form-data */
	public static final String CONTENT_TYPE_MULTI = "multipart/form-data";
	/** 编码方式为gzip */
	private static final String ENCODE_GZIP = "gzip";

	/** 服务器错误 */
	private static final int SERVER_ERROR = 9998;

	/** 请求方式 */
	public int mMethod;

	/** http缺省的内容类型 */
	public String mContentType = CONTENT_TYPE;
	/** http默认编码方式 */
	public String mEncodeType = ENCODE_GZIP;

	/** http状态码 */
	public int mStatusCode = -1;
	/** http完整信息 */
	public String mReasonPhrase;

	public DataHttp(int method) {
		super();
		mMethod = method;
	}

	/**
	 * Copies only the request method. The content type, encoding, status code and reason phrase
	 * keep their field defaults, and a null source leaves mMethod at 0.
	 */
	public DataHttp(DataHttp data) {
		super();
		if (data != null) {
			mMethod = data.mMethod;
		}
	}

	@Override
	public String toString() {
		return new StringBuffer().append("DataHttp<").append("mMethod:").append(mMethod).append(",mStatusCode:").append(mStatusCode).append(",mReasonPhrase:").append(mReasonPhrase).append(super.toString()).append(">").toString();
	}

	@Override
	public int getMethod() {
		return mMethod;
	}

	/**
	 * Returns this, so the call can be chained.
	 */
	public DataHttp setMethod(int method) {
		mMethod = method;
		return this;
	}

	@Override
	public final int getSuccessCode() {
		return 0;
	}
	
	@Override
	public String getFullUrl() {
		StringBuffer tmp = new StringBuffer();
		// For example, an entity of "a=1&b=x y&c=&d=p=q" yields "a=1&b=x+y". The pair "c=" splits
		// to one part and "d=p=q" to three, so both are dropped, and URLEncoder turns the space
		// into "+".
		String[] keyValue =  getEntity().split("&");
		
		if(keyValue != null &&  keyValue.length > 0) {
			try {
				for(String s : keyValue){
					String[] kv = s.split("=");
					// Only pairs that split into exactly two parts are kept; a value that is empty
					// or contains "=" is silently left out of the URL.
					if(kv != null && kv.length == 2) {
						tmp.append(kv[0]+"="+URLEncoder.encode(kv[1] , "utf-8") + "&");
					}
				}
				// 去掉末尾多余的"&"
				if(tmp.length() > 0) {
					// Removes the trailing "&" left by the loop. If no pair survived, the result
					// is getUri() followed by a bare "?".
					tmp.deleteCharAt(tmp.length()-1);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		HelperLog.i(TAG, "请求url：" + getUri() + "?" + tmp.toString());
		return getUri() + "?" + tmp.toString() ;
	}
	

	/**
	 * setResponse runs on every response, before the listener, so the subclass has parsed the
	 * result before onSuccess or onError fires. A null listener is allowed and just skips the
	 * notification.
	 */
	public final <T> void request(final Context context, final HttpResopnseListener listener) {
		ResponseListener<T> mResponseListener = new ResponseListener<T>() {
			@Override
			public void onResponse(String response) {
				int code = DataHttp.this.setResponse(response);
				if (listener != null) {
					if (code == 0) {
						listener.onSuccess();
					} else {
						listener.onError();
					}

				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				HelperLog.e(TAG, "volleyerror : " + volleyError);
				String error;
				// NoConnectionError and TimeoutError each get their own message resource; every
				// other Volley error uses the generic 9998 message.
				if (volleyError instanceof NoConnectionError) {
					error = context.getString(R.string.net_return_exception);
				} else if (volleyError instanceof TimeoutError) {
					error = context.getString(R.string.net_timeout);
				} else {
					error = context.getString(R.string.error_code_9998);
				}

				DataHttp.this.setError(SERVER_ERROR, error);
				if (listener != null) {
					listener.onError();
				}
			}
		};

		GsonObjectRequest<T> request = new GsonObjectRequest<T>(this, mResponseListener);
		RequestManager.getInstance(context).request(request);
	}

	@Override
	public <T> void request(Context context, ResponseListener<T> listener) {
		GsonObjectRequest<T> request = new GsonObjectRequest<T>(this, listener);
		RequestManager.getInstance(context).request(request);
	}

	public abstract String getUri();

	/**
	 * Must return 0 on success; request treats any other value as a failure.
	 */
	public abstract int setResponse(String message);

	public abstract void setError(int code, String message);

	/** 网络请求结果处理类 **/
	public interface HttpResopnseListener {
		/** 网络请求成功 **/
		public void onSuccess();

		/** 网络请求失败 **/
		public void onError();
	}
}
