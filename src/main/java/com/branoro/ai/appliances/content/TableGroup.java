/*
 * Describes the group table: its name, content URIs, column names and the column-to-type map built
 * when the class loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableGroup extends TableBase implements MideaContent {

    public static final String TABLE_NAME = "Table_Group";
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_GROUP = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final Uri URI_TABLE_GROUP_ITEMS = Uri.withAppendedPath(URI_TABLE_GROUP,ITEMS);

    /**
     * The key column is group_id, not _id as in most tables here.
     */
    public static final String FIELD_ID = "group_id";
    public static final String FIELD_GROUP_NAME = "group_name";
    public static final String FIELD_ENGLISH_NAME = "group_eng_name";
    public static final String FIELD_IS_SYSTEM_GROUP = "is_system_group";
    public static final String FIELD_DEVICE_TYPE = "device_type";

    static {
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_GROUP_NAME, SQL_TYPE_TEXT);
        sFields.put(FIELD_IS_SYSTEM_GROUP, SQL_TYPE_TEXT);
        // device_type is declared BLOB, and the English name is put last, so it is the last column
        // in map order.
        sFields.put(FIELD_DEVICE_TYPE, SQL_TYPE_BLOB);
        sFields.put(FIELD_ENGLISH_NAME,SQL_TYPE_TEXT);
    }
}
