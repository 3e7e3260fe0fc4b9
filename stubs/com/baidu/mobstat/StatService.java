/*
 * Stand-in for the Baidu mobile statistics client (the served version has no onResume/onPause for
 * support Fragments, which the app calls). Analytics is an outside service: this logs the calls and
 * sends nothing anywhere. Only the members the app calls.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";
    private static String channel;
    private static SendStrategyEnum strategy;

    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
        channel = appChannel;
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum sendStrategy, int intervalHours) {
        strategy = sendStrategy;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName() + " channel " + channel + " " + strategy);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onResume(Fragment fragment) {
        Log.d(TAG, "resume " + fragment.getClass().getName());
    }

    public static void onPause(Fragment fragment) {
        Log.d(TAG, "pause " + fragment.getClass().getName());
    }

    public static void onEvent(Context context, String id, String label) {
        Log.d(TAG, "event " + id + " " + label);
    }
}
