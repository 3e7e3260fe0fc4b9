/*
 * Describes the holiday information table by name, a single content URI, its column names and the
 * column-to-type map filled when the class loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableHolidayInfo extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Holiday_info";
    protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    /**
     * The only URI defined here; there is no items or update variant.
     */
    public static final Uri URI_TABLE_HOLIDAY_INFO = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final String FIELD_ID = "_id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_URI = "uri";
    public static final String FIELD_MESSAGE = "message";
    public static final String FIELD_START_TIME = "starttime";
    public static final String FIELD_END_TIME = "endtime";
    public static final String FIELD_IS_READ = "is_read";//boolean
    public static final String FIELD_IS_DELETE = "is_delete";//boolean
    public static final String FIELD_RECEIVE_TIME = "receive_time";
    public static final String FIELD_IS_CLICK = "is_click";//boolean

    static {
        // Start, end and receive times are all TEXT columns.
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_TITLE, SQL_TYPE_TEXT);
        sFields.put(FIELD_URI, SQL_TYPE_TEXT);
        sFields.put(FIELD_MESSAGE, SQL_TYPE_TEXT);
        sFields.put(FIELD_START_TIME, SQL_TYPE_TEXT);
        sFields.put(FIELD_END_TIME, SQL_TYPE_TEXT);
        // Of the three flags marked boolean, is_read and is_click are TEXT while is_delete is
        // INTEGER, so each must be written and compared in its own column's form.
        sFields.put(FIELD_IS_READ, SQL_TYPE_TEXT);
        sFields.put(FIELD_IS_DELETE,SQL_TYPE_INT);
        sFields.put(FIELD_RECEIVE_TIME,SQL_TYPE_TEXT);
        sFields.put(FIELD_IS_CLICK,SQL_TYPE_TEXT);
    }
}
