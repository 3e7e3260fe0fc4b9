/*
 * Describes the type table by name, content URIs, column names and the column-to-type map filled
 * when the class loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableType extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Type";
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_TYPE = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final Uri URI_TABLE_TYPE_ITEMS =  Uri.withAppendedPath(URI_TABLE_TYPE,ITEMS);
    public static final String FIELD_ID = "_id";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_ENGLISH_NAME = "eng_name";
    public static final String FIELD_GROUP_ID = "group_id";

    static {
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_TYPE, SQL_TYPE_TEXT);
        sFields.put(FIELD_NAME,SQL_TYPE_TEXT);
        sFields.put(FIELD_ENGLISH_NAME,SQL_TYPE_TEXT);
        // group_id is TEXT here, while the group table's own group_id key is INTEGER, so values
        // compared across the two differ in type.
        sFields.put(FIELD_GROUP_ID,SQL_TYPE_TEXT);
    }
}
