/*
 * Aliases TableHomeUser's URIs for the table, its batch items and the home-user items URI.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Home_User (TableHomeUser). */
public class HomeUserTable {
    public static final Uri CONTENT_URI = TableHomeUser.URI_TABLE_HOME_USER;
    public static final Uri BATCH_URI = TableHomeUser.URI_TABLE_HOME_USER_ITEMS;
    /**
     * HOME_USER_URI and HOME_USER_BATCH_URI repeat CONTENT_URI and BATCH_URI, so either name
     * reaches the same rows.
     */
    public static final Uri HOME_USER_URI = TableHomeUser.URI_TABLE_HOME_USER;
    public static final Uri HOME_USER_BATCH_URI = TableHomeUser.URI_TABLE_HOME_USER_ITEMS;
    public static final Uri HOME_USER_JOIN_USER_URI = TableHomeUser.URI_GET_HOME_USER_ITEMS;
}
