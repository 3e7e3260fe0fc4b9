/*
 * Names the user table, its content URIs and its column names. sFields maps each column to its SQL
 * type in the order MideaDatabaseHelper creates them, with user_id as the integer primary key.
 */
package com.branoro.ai.appliances.datas;

import android.net.Uri;

import com.branoro.ai.appliances.content.MideaContent;

import java.util.LinkedHashMap;

public class TableUser extends TableBase implements MideaContent {

    public static final String TABLE_NAME = "Table_User";

    /**
     * Built on MideaContent's CONTENT_URI; the UPDATE and items URIs add one more path segment
     * after the table name.
     */
    public static final Uri URI_User = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
    public static final Uri URI_User_Update = Uri.withAppendedPath(URI_User, "UPDATE");
    public static final Uri URI_User_Items = Uri.withAppendedPath(URI_User, "items");

    public static final String FIELD_NAME = "name";
    public static final String FIELD_USER_ID = "user_id";
    public static final String FIELD_NICKNAME = "nick_name";
    public static final String FIELD_AGE = "age";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_MOBILE = "mobile";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_SEX = "sex";
    public static final String FIELD_HEAD_IMAGE_URL = "head_image";
    public static final String FIELD_SIGNATURE = "personal_sig";

    /**
     * Public and mutable. MideaDatabaseHelper registers this very map, so changing it alters both
     * the table created on first open and the columns the provider accepts.
     */
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    static {
        // A column declared INTEGER PRIMARY KEY is SQLite's rowid, so a plain insert of an
        // existing user_id fails, and the returned rowid equals the user_id.
        sFields.put(FIELD_USER_ID, SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_NAME, SQL_TYPE_TEXT);
        sFields.put(FIELD_NICKNAME, SQL_TYPE_TEXT);
        // sex is NUMERIC while age is TEXT; getUserInfo reads both back with getString.
        sFields.put(FIELD_SEX, SQL_TYPE_NUMERIC);
        sFields.put(FIELD_AGE, SQL_TYPE_TEXT);
        sFields.put(FIELD_ADDRESS, SQL_TYPE_TEXT);
        sFields.put(FIELD_EMAIL, SQL_TYPE_TEXT);
        sFields.put(FIELD_MOBILE, SQL_TYPE_TEXT);
        sFields.put(FIELD_PHONE, SQL_TYPE_TEXT);
        sFields.put(FIELD_SIGNATURE, SQL_TYPE_TEXT);
        sFields.put(FIELD_HEAD_IMAGE_URL, SQL_TYPE_TEXT);
    }
}
