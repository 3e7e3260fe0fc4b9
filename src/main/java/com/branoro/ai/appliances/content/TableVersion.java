/*
 * Declares the schema for a table of version records. Each row is keyed by version type and holds
 * the version code, name, description, size, frame, update time and URL, plus download and install
 * state: file name, total length, completion, installed, current version, update and visibility
 * flags. The table URI and its "items" sub-URI come from CONTENT_URI.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * 本地版本更新数据库
 */
public class TableVersion extends TableBase implements MideaContent {
	protected static final String TABLE_NAME = "Table_Version";
	public static final Uri URI_Version = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
	public static final Uri URI_Version_Items = Uri.withAppendedPath(URI_Version, "items");
	/**
	 * The column names here carry a "version_" prefix, so for example FIELD_FILE_NAME maps to
	 * "version_file_name", while the same constant in TableUpdateVersion maps to "file_name".
	 */
	public static final String FIELD_VERSION_TYPE = "version_type";
	public static final String FIELD_VERSION_CODE = "version_code";
	public static final String FIELD_VERSION_URL = "version_url";
	public static final String FIELD_VERSION_SIZE = "version_size";
	public static final String FIELD_VERSION_DES = "version_des";
	public static final String FIELD_VERSION_FRAME = "version_frame";
	public static final String FIELD_VERSION_NAME = "version_name";
	public static final String FIELD_UPDATE_TIME = "update_time";
	public static final String FIELD_FILE_NAME = "version_file_name";
	public static final String FIELD_TOTAL_LENGTH = "version_totallength";
	public static final String FIELD_COMPLETE = "version_complete";
	public static final String FIELD_ISINSTALLED = "version_isinstalled";
	public static final String FIELD_CURRENT_VERSION = "version_current_version";
	public static final String FIELD_ISUPDATE = "version_isupdate";
	public static final String FIELD_ISVISABLE = "version_isvisable";

	protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();
	static {
		// The version type is a TEXT primary key, so the table can hold at most one row per type.
		sFields.put(FIELD_VERSION_TYPE, " TEXT  PRIMARY KEY ");
		sFields.put(FIELD_VERSION_CODE, " INTEGER ");

		// These integer columns hold the download and install state, and their order here fixes
		// where they sit in the column order, ahead of the descriptive text columns.
		sFields.put(FIELD_FILE_NAME, " TEXT ");
		sFields.put(FIELD_TOTAL_LENGTH, " INTEGER ");
		sFields.put(FIELD_COMPLETE, " INTEGER ");
		sFields.put(FIELD_ISUPDATE, " INTEGER ");
		
		sFields.put(FIELD_ISINSTALLED, " INTEGER ");		
		sFields.put(FIELD_CURRENT_VERSION, " INTEGER ");		
		sFields.put(FIELD_ISVISABLE, " INTEGER ");		
		sFields.put(FIELD_VERSION_NAME, " TEXT ");
		sFields.put(FIELD_VERSION_DES, " TEXT ");
		sFields.put(FIELD_VERSION_SIZE, " TEXT ");
		sFields.put(FIELD_VERSION_FRAME, " TEXT ");
		sFields.put(FIELD_UPDATE_TIME, " TEXT ");
		sFields.put(FIELD_VERSION_URL, " TEXT ");
	}
}
