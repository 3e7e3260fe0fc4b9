/*
 * Holds the home-user table URI, as HomeUserTable.CONTENT_URI does too.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Home_User (TableHomeUser). */
public class HomeUserContract {
    public static final Uri CONTENT_URI = TableHomeUser.URI_TABLE_HOME_USER;
}
