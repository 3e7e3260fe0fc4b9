package com.branoro.ai.appliances.utility;

import android.content.Context;

/** Screen size in pixels. */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** dp to whole pixels at the screen's density. */
	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
