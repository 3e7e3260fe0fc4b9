package com.branoro.ai.appliances.utility;

import android.content.Context;
import android.widget.Toast;

/** Short toasts from text or a string resource. */
public class MToast {

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
