/*
 * Describes the home table: its name, the content URIs for the table and for its items, updates
 * and home creation, one constant per column, and the column-to-type map built when the class
 * loads, keyed on an integer home_id.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * Home information table
 */
public class TableHome extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Home";
    /**
     * Insertion order is kept, so the columns appear in the order of the puts below when the map
     * is turned into a CREATE TABLE statement.
     */
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_HOME = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
    public static final Uri URI_TABLE_HOME_ITEMS = Uri.withAppendedPath(URI_TABLE_HOME, ITEMS);
    public static final Uri URI_TABLE_HOME_UPDATE = Uri.withAppendedPath(URI_TABLE_HOME, "UPDATE");
    public static final Uri URI_TABLE_CREATE_HOME = Uri.withAppendedPath(URI_TABLE_HOME, "CREATE");

    /**
     * Home id
     */
    public static final String FILED_HOME_ID = "home_id";

    /**
     * Home number
     */
    public static final String FIELD_HOME_NUMBER = "home_number";

    /**
     * Home name
     */
    public static final String FIELD_HOME_NAME = "home_name";

    /**
     * Home nickname
     */
    public static final String FIELD_HOME_NICK_NAME = "home_nickname";

    /**
     * Home description
     */
    public static final String FIELD_HOME_DESCRIPTION = "home_description";

    /**
     * Home address
     */
    public static final String FIELD_HOME_ADDRESS = "home_address";

    /**
     * Home address coordinate
     */
    public static final String FIELD_HOME_COORDINATE = "home_coordinate";

    /**
     * Home create time
     */
    public static final String FIELD_HOME_CREATE_TIME = "home_create_time";

    /**
     * Home password
     */
    public static final String FIELD_HOME_PASSWORD = "home_password";

    /**
     * Whether the current user is the creator of this family
     * 1 is true
     * 0 is false
     */
    public static final String FIELD_HOME_CREATE = "is_creator";

    static {
        // home_id is the INTEGER primary key; the descriptive and password columns are all TEXT.
        sFields.put(FILED_HOME_ID, SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_HOME_NUMBER, SQL_TYPE_TEXT);
        sFields.put(FIELD_HOME_NAME, SQL_TYPE_TEXT);
        sFields.put(FIELD_HOME_NICK_NAME, SQL_TYPE_TEXT);
        sFields.put(FIELD_HOME_DESCRIPTION, SQL_TYPE_TEXT);
        sFields.put(FIELD_HOME_ADDRESS, SQL_TYPE_TEXT);
        sFields.put(FIELD_HOME_COORDINATE, SQL_TYPE_TEXT);
        sFields.put(FIELD_HOME_CREATE_TIME, SQL_TYPE_TEXT);
        sFields.put(FIELD_HOME_PASSWORD, SQL_TYPE_TEXT);
        // is_creator is INTEGER, matching the 1 and 0 values it holds.
        sFields.put(FIELD_HOME_CREATE, SQL_TYPE_INT);
    }
}
