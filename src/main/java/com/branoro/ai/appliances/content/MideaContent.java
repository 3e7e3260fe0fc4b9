/*
 * Holds the constants that the table classes in this package implement to share one content
 * authority and base URI, onto which each appends its table name.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

public interface MideaContent {

    public static final String SCHEME_FULL = "content://";
    public static final String SCHEME = "content";
    public static final String SEPARATOR = "://";
    public static final String SLASH = "/";
    public static final String CONTENT_HASH = SLASH + "#";
    public static final String PORT = null;
    public static final String AUTHORITY = "com.branoro.ai.appliances";
    public static final String ITEMS = "items";
    public static final Uri CONTENT_URI = Uri.parse(SCHEME_FULL + AUTHORITY);

}
