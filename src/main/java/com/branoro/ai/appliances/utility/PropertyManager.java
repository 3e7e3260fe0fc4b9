/*
 * Reads and writes string and boolean settings in the SharedPreferences file named by NAME, plus a
 * separate RouterInfo file of string pairs. Each access first opens a context for the package
 * com.branoro.ai.appliances through getSharedContext instead of using the caller's own context,
 * and opens the file with MODE_MULTI_PROCESS. Writes use commit, which blocks until the values are
 * written to storage.
 */
package com.branoro.ai.appliances.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Map;

public class PropertyManager {
	
	public final static String NAME = "Property";
	public static final String ROUTER_INFO_NANE = "RouterInfo";
	public final static String FIST_INTO_GUIDE = "fist_into_guide";
	public final static String AUTO_LOGIN = "auto_login";
	public final static String TEMP_HEAD_IMAGE_URL = "temp_head_image_url";
	public final static String TEMP_PERSONAL_SIGNATURE = "temp_personal_signature";
	public final static String LOGIN_ACOUNT = "login_acount";
	public final static String LOGIN_ACOUNT_PASSWORD = "login_acount_password";
	public final static String USER_NAME = "user_name";
	public final static String TOKEN_ID = "token_id";
	public final static String USER_ID = "user_id";
	public final static String ACCOUNT_TYPE = "account_type";
	public final static String FIRST_REGIST_LOGIN = "first_regist_login";
	public final static String ALREADY_LOGIN = "already_login";
	public final static String DONOT_SHOW_UPDATE_INFO = "donot_show_update_info";
	public final static String LAST_SELECT_HOME_ID = "home_id_selected";
	public final static String DONOT_SHOW_ADD_MEMEBER = "donot_show_add_memeber";
	public final static String DEFAULT_MESSAGE = "default_message";
    public final static String LOGIN_ID = "login_id";
	
	
	private static final String LOG_ENABLE = "log_enable";
	
	public static String getConfig(String key) {
		Context mContext = getSharedContext();
		// Returns an empty string when the key has never been set.
		String value = mContext.getSharedPreferences(NAME,
				Context.MODE_MULTI_PROCESS).getString(key, "");
		return value;
	}

	public static void setConfig(String key, String value) {
		Context mContext = getSharedContext();
		SharedPreferences preferences = mContext.getSharedPreferences(NAME,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 开启日志输出
	 */
	public static void setLogEnable(boolean logEnable) {
		Context mContext = getSharedContext();
		SharedPreferences preferences = mContext.getSharedPreferences(NAME,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(LOG_ENABLE, logEnable);
		editor.commit();
	}
	
	/**
	 * 是否开启日志输出
	 */
	public static boolean getLogEnable() {
		Context mContext = getSharedContext();
		// Returns false when the flag has never been set.
		boolean value = mContext.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS)
				.getBoolean(LOG_ENABLE, false);
		return value;
	}
	
	/**
	 * Returns null when the package context cannot be created; the exception is only printed.
	 */
	public static Context getSharedContext() {
		Context mContext = null;
		try {
			mContext = MideaApplication.getApplication().createPackageContext(
					"com.branoro.ai.appliances",
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return mContext;
	}

	/**
	 * Adds or overwrites each pair in the map and keeps stored keys that the map does not contain.
	 * Returns false for a null map; otherwise it returns the commit result.
	 */
	public static boolean setRouterInfo(Map<String, String> dataList){
		boolean ret = false;
		if(dataList == null){
			return ret;
		}

		Context mContext = getSharedContext();
		SharedPreferences preferences = mContext.getSharedPreferences(ROUTER_INFO_NANE,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();

		for(String key : dataList.keySet()){
			editor.putString(key,dataList.get(key));
		}

		ret = editor.commit();
		return ret;
	}

	/**
	 * Copies every stored RouterInfo entry into the caller's map and overwrites matching keys. The
	 * cast expects every stored value to be a string, as setRouterInfo writes them. Returns false
	 * only for a null map.
	 */
	public static boolean getRouterInfo(Map<String, String> dataList){
		boolean ret = false;

		if(dataList == null){
			return ret;
		}

		Context mContext = getSharedContext();
		SharedPreferences preferences = mContext.getSharedPreferences(ROUTER_INFO_NANE,
				Context.MODE_MULTI_PROCESS);
		Map<String,?> allDataList = preferences.getAll();

		for(String key : allDataList.keySet()){
			dataList.put(key,(String)allDataList.get(key));
		}

		ret = true;
		return ret;
	}
}
