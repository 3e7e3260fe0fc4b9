/*
 * Reads connectivity from ConnectivityManager on every call, either from the given context or from
 * the application. getInstance returns a new snapshot object each time, not a shared one.
 */
package com.branoro.ai.appliances.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoro.ai.appliances.datas.DataConnectivity;

import java.net.InetAddress;

/** The phone's network state, read from ConnectivityManager at each call. */
public class CheckIsNetConnected {

	public boolean mIsConnected;

	public static CheckIsNetConnected getInstance() {
		CheckIsNetConnected state = new CheckIsNetConnected();
		state.mIsConnected = getConnectivity().mIsConnected;
		return state;
	}

	public static DataConnectivity getConnectivity() {
		// Uses the application object as context, so callers need no context of their own.
		return read(MideaApplication.getApplication());
	}

	public static boolean isConnected(Context context) {
		return read(context).mIsConnected;
	}

	/** Whether host answers within timeoutSeconds. */
	public static boolean isHostReachable(String host, int timeoutSeconds) {
		try {
			// isReachable takes milliseconds, so 3 seconds becomes 3000. A failed lookup or any
			// other exception gives false.
			return InetAddress.getByName(host).isReachable(timeoutSeconds * 1000);
		} catch (Exception e) {
			return false;
		}
	}

	private static DataConnectivity read(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// With no service or no active network, the result has type -1 and both flags false.
		if (info == null) {
			return new DataConnectivity(-1, false, false);
		}
		// Both flags take isConnected, so they always agree.
		return new DataConnectivity(info.getType(), info.isConnected(), info.isConnected());
	}
}
