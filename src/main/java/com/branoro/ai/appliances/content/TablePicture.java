/*
 * Describes the picture table by name, one content URI, its column names and the column-to-type
 * map filled when the class loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TablePicture extends TableBase implements MideaContent {

    protected static final String TABLE_NAME = "MideaPicture";
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_ACOUNT = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);

    public static final String FIELD_ID = "_id";
    public static final String FIELD_BRIEF = "Brief";
    public static final String FIELD_DETAIL = "Detail";
    public static final String FIELD_SUFFIX = "Suffix";

    static {
        // The key column is TEXT, as in the audio table, and every other column is TEXT too.
        sFields.put(FIELD_ID, SQL_TYPE_TEXT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_BRIEF, SQL_TYPE_TEXT);
        sFields.put(FIELD_DETAIL, SQL_TYPE_TEXT);
        sFields.put(FIELD_SUFFIX, SQL_TYPE_TEXT);
    }
}
