package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * A card plugin's drawables by resource id, read through the plugin's context, kept once loaded.
 * Null when the plugin has no such drawable.
 */
public class DrawableLoader {

	private static DrawableLoader sInstance;
	private final Map<String, Drawable> mCache = new HashMap<String, Drawable>();

	public static synchronized DrawableLoader getInstance() {
		if (sInstance == null) {
			sInstance = new DrawableLoader();
		}
		return sInstance;
	}

	public Drawable loadDrawable(Context pluginContext, int resId, String packageName) {
		if (pluginContext == null || resId == 0) {
			return null;
		}
		try {
			return pluginContext.getResources().getDrawable(resId);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** As loadDrawable, once per plugin package and id. */
	public synchronized Drawable getDrawable(Context pluginContext, int resId, String packageName) {
		String key = packageName + "/" + resId;
		if (!mCache.containsKey(key)) {
			mCache.put(key, loadDrawable(pluginContext, resId, packageName));
		}
		return mCache.get(key);
	}
}
