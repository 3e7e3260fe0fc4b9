/*
 * Defines the name, content URIs, column names and column types for the table that pairs home ids
 * with user ids, each with a role and a default-home flag.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 *    Home and User Link Table
 */
public class TableHomeUser extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Home_User";
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_HOME_USER = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final Uri URI_TABLE_HOME_USER_ITEMS = Uri.withAppendedPath(URI_TABLE_HOME_USER,ITEMS);
    /**
     * Sits directly under CONTENT_URI, not under the table URI like the others.
     */
    public static final Uri URI_INSERT_HOME_USER = Uri.withAppendedPath(CONTENT_URI,"INSERT_HOME_USER");
    public static final Uri URI_HOME_USER_DELETE_ITEMS = Uri.withAppendedPath(URI_TABLE_HOME_USER,"DELETE_ITEMS");
    /**
     * Appends the literal segment Table_User to the table URI.
     */
    public static final Uri URI_GET_HOME_USER_ITEMS = Uri.withAppendedPath(URI_TABLE_HOME_USER,"Table_User");
    public static final String FIELD_ID = "_id";
    public static final String FIELD_HOME_ID = "home_id";
    public static final String FIELD_USER_ID = "user_id";
    public static final String FIELD_ROLE_ID = "role_id";
    public static final String FIELD_IS_DEFAULT_HOME = "is_default_home";//用于确定用户的默认家庭，一个用户对应多个家庭，但是只能有一个默认的家庭；是一个bool值；


    static {
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_HOME_ID, SQL_TYPE_INT);
        sFields.put(FIELD_USER_ID,SQL_TYPE_INT);
        sFields.put(FIELD_ROLE_ID,SQL_TYPE_INT);
        // Home, user and role ids are INTEGER; the default-home flag is TEXT, so its boolean value
        // is stored as a string.
        sFields.put(FIELD_IS_DEFAULT_HOME,SQL_TYPE_TEXT);
    }
}
