/*
 * Single-method callback that is handed a push token through onSuccess.
 */
package com.branoro.ai.appliances.push;

public interface PushTokenCallBack {
	public void onSuccess(String pushToken);
}
