/*
 * Describes the push information table by name, content URIs for the table and for clearing it,
 * its column names, and the column-to-type map filled when the class loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TablePushInfo extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Push_info";
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_PUSH_INFO =  Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final Uri URI_CLEAR_DATA =  Uri.withAppendedPath(URI_TABLE_PUSH_INFO,"CLEAR");
    public static final String FIELD_ID = "_id";
    public static final String FIELD_USER_ID = "user_id";
    public static final String FIELD_MSG = "msg";
    public static final String FIELD_RECEIVE_TIME = "receive_time";
    public static final String FIELD_IS_READ = "is_read";//boolean
    /**
     * The column this constant names is receive_type, an INTEGER.
     */
    public static final String FIELD_ACCEPT_TYPE = "receive_type";


    static {
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        // user_id is TEXT here, unlike the INTEGER user_id in the home-user table.
        sFields.put(FIELD_USER_ID, SQL_TYPE_TEXT);
        sFields.put(FIELD_MSG, SQL_TYPE_TEXT);
        sFields.put(FIELD_RECEIVE_TIME, SQL_TYPE_TEXT);
        sFields.put(FIELD_IS_READ, SQL_TYPE_TEXT);
        sFields.put(FIELD_ACCEPT_TYPE, SQL_TYPE_INT);
    }
}
