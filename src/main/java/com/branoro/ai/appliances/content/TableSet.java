/*
 * Describes the set table, whose rows carry a name, an English name and a home id, together with
 * its name, content URIs and column types.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableSet extends TableBase implements MideaContent {

    public static final String TABLE_NAME = "Table_Set";
    protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_SET = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
    public static final Uri URI_TABLE_SET_ITEMS = Uri.withAppendedPath(URI_TABLE_SET, ITEMS);

    public static final String FIELD_ID = "_id";
    public static final String FILED_HOME_ID = "home_id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_NAME_EN = "name_en";

    static {
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_NAME,SQL_TYPE_TEXT);
        sFields.put(FIELD_NAME_EN,SQL_TYPE_TEXT);
        // home_id is put last, so it follows the name columns in map order even though its
        // constant is declared before them.
        sFields.put(FILED_HOME_ID,SQL_TYPE_INT);
    }
}
