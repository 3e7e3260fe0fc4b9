/*
 * Keeps one flag in a private preferences file, true until a false is saved. The single instance
 * holds the application context and one shared editor, so a set only takes effect after save
 * commits it.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's start flags: whether the first-launch guide is still to be shown. */
public class MideaPreferences {

	private static final String NAME = "midea_preferences";
	private static final String FIRST_LAUNCHER = "first_launcher";
	private static MideaPreferences sInstance;

	private final SharedPreferences mPreferences;
	private final SharedPreferences.Editor mEditor;

	private MideaPreferences(Context context) {
		// Using the application context keeps the singleton from holding an Activity.
		mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	public static synchronized MideaPreferences getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MideaPreferences(context);
		}
		return sInstance;
	}

	public boolean isFirstLauncher() {
		return mPreferences.getBoolean(FIRST_LAUNCHER, true);
	}

	/** Takes effect with save(). */
	public void setFirstLauncher(boolean first) {
		mEditor.putBoolean(FIRST_LAUNCHER, first);
	}

	public void save() {
		// commit writes synchronously on the calling thread and also applies any other staged
		// edits.
		mEditor.commit();
	}
}
