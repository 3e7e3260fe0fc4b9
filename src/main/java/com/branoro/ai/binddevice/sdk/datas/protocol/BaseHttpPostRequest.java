/*
 * Defines the shape of a signed form POST. A subclass builds a string map that is signed, then
 * copies the same values plus the sign into loopj RequestParams, which are sent to getURL. The
 * reply text is then parsed into a Bundle for a BindCallBack. The fields hold the shared
 * credentials, which subclass constructors copy in. mStamp is filled when the map is built, so the
 * posted stamp matches the signed one.
 */
package com.branoro.ai.binddevice.sdk.datas.protocol;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

// Http POST请求基类，根据不同的请求子类继承并重写相应方法
abstract public class BaseHttpPostRequest {

	/**
	 * Holds the runtime subclass's simple name, so log lines name the concrete request type.
	 */
	protected final String TAG = getClass().getSimpleName();
	protected String mAccessToken;
	protected String mAppId;
	protected String mAppKey;
	protected String mSrc;
	protected String mStamp; //生成请求参数的时间戳

	/**
	 * The pattern gives 14 characters, from year down to seconds, in the device time zone. The
	 * digits are always ASCII, whatever the default locale.
	 */
	protected String getStamp(){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		return format.format(new Date(System.currentTimeMillis()));
	}

	protected abstract String getSign();

	protected abstract String Encrypt(String data);

	protected abstract String Decrypt(String data);

	public abstract RequestParams getPostParams();

	protected abstract Map<String, String> getParamMap();

	public abstract String getHost();

	abstract public String getURI();

	public abstract String getURL();

	public abstract void setResponse(String response, BindCallBack<Bundle> callBack);

	@Override
	public String toString() {
		// 凭据不输出到日志
		return ", mAccessToken='" + (mAccessToken == null ? null : "***") + '\'' +
				", mAppId='" + mAppId + '\'' +
				", mAppKey='" + (mAppKey == null ? null : "***") + '\'' +
				", mSrc='" + mSrc + '\'' +
				", mStamp='" + mStamp;
	}
}
