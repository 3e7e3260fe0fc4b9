/*
 * Describes the audio table by name, one content URI, its column names and their SQL types.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableAudio extends TableBase implements MideaContent {
    protected static final String TABLE_NAME = "MideaAudio";
    protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_ACOUNT = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);

    public static final String FIELD_ID = "_id";
    public static final String FIELD_PATH = "Path";
    public static final String FIELD_TIME = "Time";
    public static final String FIELD_SUFFIX = "Suffix";
    static {
        // Unlike most tables here, the key column is TEXT, so rows are keyed by a string rather
        // than an integer.
        sFields.put(FIELD_ID, SQL_TYPE_TEXT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_PATH, SQL_TYPE_TEXT);
        // Time is declared INTEGER, while the other non-key columns are TEXT.
        sFields.put(FIELD_TIME, SQL_TYPE_INT);
        sFields.put(FIELD_SUFFIX, SQL_TYPE_TEXT);
    }
}
