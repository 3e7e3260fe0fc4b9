/*
 * Aliases TableAcount's account-table URIs for content resolver calls: the plain table, the batch
 * (items) URI and the update URI.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Acount (TableAcount). */
public class AccountContract {
    public static final Uri CONTENT_URI = TableAcount.URI_TABLE_USER_ACOUNT;
    public static final Uri BATCH_URI = TableAcount.URI_TABLE_USER_ACOUNT_ITEMS;
    public static final Uri UPDATE_URI = TableAcount.URI_TABLE_USER_ACOUNT_UPDATE;
}
