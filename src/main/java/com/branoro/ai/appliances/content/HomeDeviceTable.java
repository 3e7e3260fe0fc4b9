/*
 * Aliases TableHomeGroupDevice's table and batch URIs, the same values ContentUris holds.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Home_Group_Device (TableHomeGroupDevice). */
public class HomeDeviceTable {
    public static final Uri CONTENT_URI = TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE;
    public static final Uri BATCH_URI = TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE_ITEMS;
}
