/*
 * Declares the schema for a user profile table. The table name builds a base content URI, and two
 * sub-URIs are appended under it. sFields maps each profile column to its SQL type clause, in
 * insertion order, with user_id as the primary key.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * 本地数据库：SQLITE database table,用户信息
 */
public class TableUser extends TableBase implements MideaContent {
	public static final String TABLE_NAME = "Table_User";
	
	/** the URI that access table User data */
	public static final Uri URI_User = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
	/**
	 * Appends the path segment "UPDATE" to URI_User, giving a separate URI that sits below the
	 * table URI.
	 */
	public static final Uri URI_User_Update = Uri.withAppendedPath(URI_User, "UPDATE");
	/**
	 * Here "items" follows the table name, which is the reverse of the items URI in
	 * TableUserAcount.
	 */
	public static final Uri URI_User_Items = Uri.withAppendedPath(URI_User, "items");
	
	// table field
	public static final String FIELD_USER_ID = "user_id";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_NICKNAME = "nick_name";
	public static final String FIELD_SEX = "sex";
	public static final String FIELD_AGE = "age";
	public static final String FIELD_ADDRESS = "address";
	public static final String FIELD_EMAIL = "email";
	public static final String FIELD_MOBILE = "mobile";
	public static final String FIELD_PHONE = "phone";
	public static final String FIELD_SIGNATURE = "personal_sig";
	public static final String FIELD_HEAD_IMAGE_URL = "head_image";
	
	protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();
	static {
		// The key is the user's own id column, not "_id" as in the other tables, so rows are keyed
		// by that id.
		sFields.put(FIELD_USER_ID, " INTEGER  PRIMARY KEY ");
		sFields.put(FIELD_NAME, " TEXT ");
		sFields.put(FIELD_NICKNAME, " TEXT ");		
		// Sex is given NUMERIC affinity, while age, which also looks numeric, is stored as TEXT.
		sFields.put(FIELD_SEX, " NUMERIC ");
		sFields.put(FIELD_AGE, " TEXT ");
		sFields.put(FIELD_ADDRESS, " TEXT ");
		sFields.put(FIELD_EMAIL, " TEXT ");
		sFields.put(FIELD_MOBILE, " TEXT ");
		sFields.put(FIELD_PHONE, " TEXT ");
		sFields.put(FIELD_SIGNATURE, " TEXT ");
		sFields.put(FIELD_HEAD_IMAGE_URL, " TEXT ");
	}
}
