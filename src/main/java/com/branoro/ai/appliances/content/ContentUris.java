/*
 * Aliases TableHomeGroupDevice's URIs. The class shares its name with android.content.ContentUris,
 * so code using both must qualify one.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Home_Group_Device (TableHomeGroupDevice). */
public class ContentUris {
    public static final Uri CONTENT_URI = TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE;
    public static final Uri BATCH_INSERT_URI = TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE_ITEMS;
    /**
     * Deletes go through the plain table URI, which is the same value as CONTENT_URI.
     */
    public static final Uri DELETE_DEVICE_URI = TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE;
}
