package com.branoro.ai.appliances.utilitys;

import android.content.Context;

import com.branoro.ai.appliances.utility.CheckIsNetConnected;

/** Network checks of the model managers and card screens. */
public class NetUtil {

	public static boolean isNetConnect(Context context) {
		return CheckIsNetConnected.isConnected(context);
	}

	public static boolean isWifi(Context context) {
		return isNetConnect(context) && CheckIsNetConnected.getConnectivity().isWifi();
	}
}
