/*
 * Describes the role table by name, one content URI, its column names and the column-to-type map
 * filled when the class loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableRole extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Role";
    protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_Role = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final String FIELD_ROLE_ID = "role_id";
    public static final String FIELD_ROLE_NAME = "role_name";
    public static final String FIELD_ROLE_TAG = "role_tag";
    public static final String FIELD_ROLE_DES = "role_description";

    static {
        // role_id is the INTEGER key; the home-user table also declares a role_id column as
        // INTEGER.
        sFields.put(FIELD_ROLE_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_ROLE_NAME, SQL_TYPE_TEXT);
        sFields.put(FIELD_ROLE_TAG, SQL_TYPE_TEXT);
        sFields.put(FIELD_ROLE_DES, SQL_TYPE_TEXT);
    }
}
