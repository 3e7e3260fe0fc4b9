/*
 * Aliases TableGroup's URIs: the table and the multi-row (items) URI.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Group (TableGroup). */
public class GroupUris {
    public static final Uri CONTENT_URI = TableGroup.URI_TABLE_GROUP;
    public static final Uri MULTI_URI = TableGroup.URI_TABLE_GROUP_ITEMS;
}
