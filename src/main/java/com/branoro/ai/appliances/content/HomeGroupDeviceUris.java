/*
 * Holds one more alias of the home-group-device table URI.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

/** URIs of Table_Home_Group_Device (TableHomeGroupDevice). */
public class HomeGroupDeviceUris {
    public static final Uri UM_HOMEGROUP_DEVICE_URL = TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE;
}
