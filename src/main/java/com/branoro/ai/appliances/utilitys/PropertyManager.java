/*
 * Adds Context-taking overloads over the parent settings class. getConfig and setConfig read and
 * write strings in the parent's file NAME directly. The other four methods ignore the Context and
 * call the parent's static forms.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;

import java.util.Map;

/**
 * The screens' form of utility.PropertyManager: the same settings file, each call with the
 * caller's Context.
 */
public class PropertyManager extends com.branoro.ai.appliances.utility.PropertyManager {

	public static String getConfig(Context context, String key) {
		// A missing key gives "", never null.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setConfig(Context context, String key, String value) {
		// commit writes synchronously on the calling thread.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean getLogEnable(Context context) {
		// This resolves to the parent's no-argument static method; the context is unused.
		return getLogEnable();
	}

	public static void setLogEnable(Context context, boolean logEnable) {
		setLogEnable(logEnable);
	}

	public static boolean getRouterInfo(Context context, Map<String, String> dataList) {
		return getRouterInfo(dataList);
	}

	public static boolean setRouterInfo(Context context, Map<String, String> dataList) {
		return setRouterInfo(dataList);
	}
}
