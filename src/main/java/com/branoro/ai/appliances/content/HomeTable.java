package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Home (TableHome); WITH_USER_URI writes the home and its Table_Home_User row. */
public class HomeTable {
    public static final Uri CONTENT_URI = TableHome.URI_TABLE_HOME;
    public static final Uri BATCH_URI = TableHome.URI_TABLE_HOME_ITEMS;
    public static final Uri WITH_USER_URI = Uri.withAppendedPath(TableHome.URI_TABLE_HOME, TableHomeUser.TABLE_NAME);
}
