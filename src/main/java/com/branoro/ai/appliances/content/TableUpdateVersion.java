/*
 * Declares the schema for a table that tracks app update downloads. Each row holds the app name
 * and type, the new version, install and read flags, and the downloaded file's name, length and
 * download URI. The content URI appends the table name to CONTENT_URI, and sFields maps each
 * column to its SQL type clause in insertion order.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * 本地版本更新数据库
 */
public class TableUpdateVersion extends TableBase implements MideaContent {
	protected static final String TABLE_NAME = "Table_Update_Version";
	public static final Uri URI_Update_Version = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
	public static final String FIELD_ID = "_id";
	public static final String FIELD_APP_NAME = "app_name";
	public static final String FIELD_APP_TYPE = "app_type";
	public static final String FIELD_APP_NEW_VERSION = "app_new_version";
	public static final String FIELD_IS_INSTALLED = "is_installed";
	public static final String FIELD_IS_READ = "is_read";
	public static final String FIELD_FILE_NAME = "file_name";
	/**
	 * The total length is stored as TEXT here, while TableVersion stores its length column as
	 * INTEGER.
	 */
	public static final String FIELD_TOTAL_LENGTH = "total_length";
	/**
	 * The constant name says DOWNLOAD_URI, but the column it names is "version_uri".
	 */
	public static final String FIELD_DOWNLOAD_URI = "version_uri";
	
	public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();
	static {
		sFields.put(FIELD_ID, " INTEGER  PRIMARY KEY ");
		sFields.put(FIELD_APP_NAME, " TEXT ");
		sFields.put(FIELD_APP_TYPE, " TEXT ");		
		sFields.put(FIELD_APP_NEW_VERSION, " TEXT ");
		// Both flags default to 0 when an insert omits them, so a new row starts as not installed
		// and not read.
		sFields.put(FIELD_IS_INSTALLED, " INTEGER DEFAULT 0 ");
		sFields.put(FIELD_IS_READ, " INTEGER DEFAULT 0 ");
		sFields.put(FIELD_FILE_NAME, " TEXT ");
		sFields.put(FIELD_TOTAL_LENGTH, " TEXT ");
		sFields.put(FIELD_DOWNLOAD_URI, " TEXT ");
	}
}
