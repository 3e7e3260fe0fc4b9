/*
 * Describes the account table: its name, the content URIs a caller uses to address it, its column
 * names, and a column-to-type map filled once when the class loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableAcount extends TableBase implements MideaContent {

    public static final String TABLE_NAME = "Table_Acount";
    /**
     * Insertion order is kept, so a statement built from this map by TableBase.createTable lists
     * the columns in the order they are put below.
     */
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();
    public static final Uri URI_TABLE_USER_ACOUNT = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
    public static final Uri URI_TABLE_USER_ACOUNT_ITEMS = Uri.withAppendedPath(URI_TABLE_USER_ACOUNT, ITEMS);
    public static final Uri URI_TABLE_USER_ACOUNT_UPDATE = Uri.withAppendedPath(URI_TABLE_USER_ACOUNT, "UPDATE");
    public static final String FIELD_ID = "_id";
    public static final String FIELD_USER_NAME = "user_name";
    public static final String FIELD_USER_MAIL = "user_mail";
    public static final String FIELD_USER_PSW = "user_psw";
    public static final String FIELD_USER_PHONE = "user_phone";

    static {
        sFields.put(FIELD_ID, SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_USER_NAME, SQL_TYPE_TEXT);
        sFields.put(FIELD_USER_MAIL, SQL_TYPE_TEXT);
        sFields.put(FIELD_USER_PSW, SQL_TYPE_TEXT);
        sFields.put(FIELD_USER_PHONE, SQL_TYPE_TEXT);
    }
}
