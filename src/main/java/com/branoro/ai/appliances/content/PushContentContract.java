/*
 * Aliases TablePushInfo's URIs: the push table, and a separate URI for clearing its data.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Push_info (TablePushInfo). */
public class PushContentContract {
    public static final Uri CONTENT_URI = TablePushInfo.URI_TABLE_PUSH_INFO;
    public static final Uri CLEAR_URI = TablePushInfo.URI_CLEAR_DATA;
}
