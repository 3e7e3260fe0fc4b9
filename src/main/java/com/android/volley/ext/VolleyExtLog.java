/*
 * Logs each message under VolleyExt with its label as a prefix, but only while DEBUG is true.
 */
package com.android.volley.ext;

import android.util.Log;

public class VolleyExtLog {

	public static final String TAG = "VolleyExt";
	public static boolean DEBUG = true;
	
	public static void d(String m, String v){
		if(DEBUG){
			Log.d(TAG, m + ": " + v);
		}
	}
}
