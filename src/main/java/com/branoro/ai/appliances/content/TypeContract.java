/*
 * Aliases TableType's URIs for the type table and its batch (items) URI.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Type (TableType). */
public class TypeContract {
    public static final Uri CONTENT_URI = TableType.URI_TABLE_TYPE;
    public static final Uri BATCH_CONTENT_URI = TableType.URI_TABLE_TYPE_ITEMS;
}
