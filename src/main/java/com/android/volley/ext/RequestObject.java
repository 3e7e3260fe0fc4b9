/*
 * Describes one request: its URL, body, HTTP method and the code that counts as success, plus a
 * method that sends it.
 */
package com.android.volley.ext;

import android.content.Context;

/**
 * 接口定义交易对象需要实现的功能:<br/>
 * 
 * 可以构建完整的URL.<br/>
 * 
 * 可以返回请求实体所代表的交易信息.<br/>
 */
public interface RequestObject {

	<T> void request(Context context, ResponseListener<T> listener);
	
	String getFullUrl();
	
	String getEntity();

	int getMethod();

	int getSuccessCode();
}
