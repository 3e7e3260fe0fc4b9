/*
 * Describes the set-device table: its name, content URIs, column names and a column-to-type map of
 * three INTEGER columns.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableSetDevice extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Set_Device";
    protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_HOME_GROUP_DEVICE = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final Uri URI_TABLE_HOME_GROUP_DEVICE_ITEMS = Uri.withAppendedPath(URI_TABLE_HOME_GROUP_DEVICE,ITEMS);
    public static final String FIELD_ID = "_id";
    public static final String FIELD_GROUP_ID = "group_id";//用于确定分组
    public static final String FIELD_TYPE = "dev_type";

    static {
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_GROUP_ID,SQL_TYPE_INT);
        sFields.put(FIELD_TYPE,SQL_TYPE_INT);
    }
}
