/*
 * Converts pixels back to dp and sp, rounding to the nearest whole number, and reads the status
 * bar height from the platform's dimen resource.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;

/** Pixel conversions for the card views. */
public class DisplayUtil {

	public static int px2dip(Context context, float px) {
		// At density 2.0, 301 px gives 150.5 + 0.5, truncated to 151.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2sp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
