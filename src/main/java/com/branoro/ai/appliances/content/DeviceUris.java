/*
 * Aliases TableDevice's device-table URIs, one each for the table, its updates and the device
 * config.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Device (TableDevice). */
public class DeviceUris {
    public static final Uri UM_DEVICE_URL = TableDevice.URI_TABLE_DEVICE;
    public static final Uri UM_DEVICES_URL_UPDATE = TableDevice.URI_TABLE_DEVICE_UPDATE;
    public static final Uri UM_DEVICE_CONFIG = TableDevice.URI_TABLE_DEVICE_CONFIG;
}
