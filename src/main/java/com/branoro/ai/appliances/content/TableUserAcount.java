/*
 * Declares the schema for a table of saved user accounts, each with a name, a mail address, a
 * phone number and a password column. It builds a table URI and an "items" URI from CONTENT_URI.
 * sFields maps each column to its SQL type clause in insertion order.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * 本地数据库：SQLITE database table,用于保存用户帐号
 */
public class TableUserAcount extends TableBase implements MideaContent{
	public static final String TABLE_NAME = "TableUserAcount";
	
	/** the URI that access table UserAcount */
	public static final Uri URI_TABLE_USER_ACOUNT = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
	/**
	 * Yields CONTENT_URI/items/TableUserAcount, where "items" comes before the table name, unlike
	 * TableUser's URI_User_Items.
	 */
	public static final Uri URI_TABLE_USER_ACOUNT_ITEMS = Uri.withAppendedPath(Uri.withAppendedPath(CONTENT_URI, "items"), TABLE_NAME);
	
	// table field
	public static final String FIELD_ID = "_id";
	public static final String FIELD_USER_NAME = "user_name";
	public static final String FIELD_USER_MAIL = "user_mail";
	public static final String FIELD_USER_PHONE = "user_phone";
	public static final String FIELD_USER_PSW = "user_psw";
	
	protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();
	static {
		sFields.put(FIELD_ID, " INTEGER  PRIMARY KEY ");
		sFields.put(FIELD_USER_NAME, " TEXT ");
		sFields.put(FIELD_USER_MAIL, " TEXT ");		
		// The map inserts the password before the phone, so the column order follows this sequence
		// and not the order in which the constants are declared.
		sFields.put(FIELD_USER_PSW, " TEXT ");
		sFields.put(FIELD_USER_PHONE, " TEXT ");
	}
}
