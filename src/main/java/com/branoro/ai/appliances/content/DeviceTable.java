package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Device (TableDevice). */
public class DeviceTable {
    public static final Uri CONTENT_URI = TableDevice.URI_TABLE_DEVICE;
}
