package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.text.format.DateUtils;

/** The date and time of a feedback reply, in the device's format. */
public class TimeFormatter {

    public static String format(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
