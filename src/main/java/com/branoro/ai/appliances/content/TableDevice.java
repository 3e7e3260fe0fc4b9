/*
 * Describes the device table: its name, the content URIs for the table and for its items, updates
 * and configuration, a constant for each column, and the column-to-type map built when the class
 * loads.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableDevice extends TableBase implements MideaContent {
    public static final String TABLE_NAME = "Table_Device";
    public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    public static final Uri URI_TABLE_DEVICE = Uri.withAppendedPath(CONTENT_URI,TABLE_NAME);
    public static final Uri URI_TABLE_DEVICE_ITEMS =  Uri.withAppendedPath(URI_TABLE_DEVICE,ITEMS);
    public static final Uri URI_TABLE_DEVICE_REPEAT = Uri.withAppendedPath(CONTENT_URI,"REPEAT");
    public static final Uri URI_TABLE_DEVICE_UPDATE =  Uri.withAppendedPath(Uri.withAppendedPath(CONTENT_URI,TABLE_NAME),"UPDATE");
    public static final Uri URI_TABLE_DEVICE_CONFIG =  Uri.withAppendedPath(URI_TABLE_DEVICE,"CONFIG");
    public static final String FIELD_ID = "_id";
    public static final String FIELD_DEVICE_SSID = "device_ssid";
    /**
     * A TEXT column separate from the integer _id row key; its name is spelled with a capital I,
     * so queries should use this constant rather than retyping the name.
     */
    public static final String FIELD_DEVICE_ID = "device_Id";
    public static final String FIELD_DEVICE_NAME = "device_name";
    public static final String FIELD_TYPE = "device_type";
    public static final String FIELD_PROTOCAL_VERSION = "protocal_version";
    public static final String FIELD_DEVICE_DESCRIPTION = "device_description";
    public static final String FIELD_DEVICE_ACTIVE="device_active";
    public static final String FIELD_DEVICE_SUB_TYPE="device_sub_type";//子类型device_sub_type
    public static final String FIELD_DEVICE_SN ="device_sn";
    public static final String FIELD_SORT_KEY="sort_key";

    static {
        sFields.put(FIELD_ID,SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
        sFields.put(FIELD_DEVICE_SSID, SQL_TYPE_TEXT);
        sFields.put(FIELD_DEVICE_ID, SQL_TYPE_TEXT);
        sFields.put(FIELD_DEVICE_NAME, SQL_TYPE_TEXT);
        // Type and protocol version use the BYTE type string, sub type is INTEGER, and the rest
        // are TEXT.
        sFields.put(FIELD_TYPE, SQL_TYPE_BYTE);
        sFields.put(FIELD_PROTOCAL_VERSION, SQL_TYPE_BYTE);
        sFields.put(FIELD_DEVICE_DESCRIPTION, SQL_TYPE_TEXT);
        sFields.put(FIELD_DEVICE_ACTIVE,SQL_TYPE_TEXT);
        sFields.put(FIELD_DEVICE_SUB_TYPE,SQL_TYPE_INT);
        sFields.put(FIELD_DEVICE_SN,SQL_TYPE_TEXT);
        sFields.put(FIELD_SORT_KEY,SQL_TYPE_TEXT);
    }
}
