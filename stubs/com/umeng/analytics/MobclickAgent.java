/*
 * Stand-in for the Umeng analytics client (no registry serves a version with updateOnlineConfig).
 * Analytics is an outside service: this logs the pages and events and sends nothing anywhere.
 * Only the members the app calls.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean activityDurationTrack = true;

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "online config: nothing to fetch");
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        if (activityDurationTrack) Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String id) {
        onEvent(context, id, null);
    }

    public static void onEvent(Context context, String id, String label) {
        Log.d(TAG, "event " + id + (label == null ? "" : " " + label));
    }
}
