package com.branoro.ai.appliances.utilitys;

import android.app.Activity;

/** The update and family screens' names for UMEvent.onEvent. */
public class AnalyticsTracker extends UMEvent {

	public static void trackEvent(Activity context, String id) {
		onEvent(context, id);
	}
}
