/*
 * Describes the constant table by name, content URIs, column names and SQL types, with the column
 * map filled when the class loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableConstant extends TableBase implements MideaContent {

    public static final String TABLE_NAME = "Table_Constant";
    /**
     * Declared protected, so only code in this package or a subclass can reach the column map.
     */
    protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_CONSTANT = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final Uri URI_TABLE_CONSTANT_ITEMS = Uri.withAppendedPath(URI_TABLE_CONSTANT,ITEMS);

    public static final String FIELD_ID = "_id";
    /**
     * The column this constant names is device_id; it is declared BYTE below.
     */
    public static final String FIELD_DEVICE_TYPE = "device_id";
    public static final String FIELD_APK_URL = "apk_url";
    public static final String FIELD_CN_NAME = "cn_name";
    public static final String FIELD_EN_NAME = "en_name";

    static{
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_DEVICE_TYPE, SQL_TYPE_BYTE);
        sFields.put(FIELD_APK_URL, SQL_TYPE_TEXT);
        sFields.put(FIELD_CN_NAME, SQL_TYPE_TEXT);
        sFields.put(FIELD_EN_NAME, SQL_TYPE_TEXT);
    }
}
