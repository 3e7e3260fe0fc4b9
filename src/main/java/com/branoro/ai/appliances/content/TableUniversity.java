/*
 * Declares the schema for a table of university names: a table name, a content URI made by
 * appending that name to the inherited CONTENT_URI, and an ordered map from column name to SQL
 * type clause.
 */
package com.branoro.ai.appliances.content;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * 本地数据库：SQLITE database table,保存大学信息
 */
public class TableUniversity extends TableBase implements MideaContent {
	protected static final String TABLE_NAME = "CampusUniversity";
	
	/** the URI that access table University data */
	public static final Uri URI_UNIVERSITY = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
	
	// table field
	public static final String FIELD_ID = "_id";
	public static final String FIELD_UNIVERSITY = "University";
	
	/**
	 * Insertion order in this LinkedHashMap sets the column order; _id comes first as the integer
	 * primary key.
	 */
	protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();
	static {
		sFields.put(FIELD_ID, " INTEGER  PRIMARY KEY ");
		sFields.put(FIELD_UNIVERSITY, " TEXT ");
	}
}
