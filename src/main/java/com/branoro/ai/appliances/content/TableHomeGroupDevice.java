/*
 * Describes a table whose rows hold a home id, a group id and a device id, along with its name,
 * content URIs, column names and column types.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableHomeGroupDevice extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Home_Group_Device";
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_HOME_GROUP_DEVICE = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final Uri URI_TABLE_HOME_GROUP_DEVICE_ITEMS = Uri.withAppendedPath(URI_TABLE_HOME_GROUP_DEVICE,ITEMS);
    public static final Uri URI_GET_HOME_GROUP_DEVICE = Uri.withAppendedPath(Uri.withAppendedPath(CONTENT_URI,TABLE_NAME),TableDevice.TABLE_NAME);
    public static final String FIELD_ID = "_id";
    public static final String FIELD_HOME_ID = "home_Id";//用于确定家庭
    public static final String FIELD_GROUP_ID = "group_id";//用于确定分组
    public static final String FIELD_DEVICE_ID = "dev_id";

    static {
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        // home_Id is TEXT while group_id and dev_id are INTEGER, so a home id is written here as a
        // string.
        sFields.put(FIELD_HOME_ID, SQL_TYPE_TEXT);
        sFields.put(FIELD_GROUP_ID,SQL_TYPE_INT);
        sFields.put(FIELD_DEVICE_ID,SQL_TYPE_INT);
    }
}
