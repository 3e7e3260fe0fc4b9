/*
 * Opens the prompts.db database at version 1 and creates its prompts table on first use.
 * PromptUtil queries that table by type and sub type.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of configuration prompts: how to put each appliance type into configuration mode. */
public class PromptsDataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "prompts.db";
	private static final int DATABASE_VERSION = 1;

	public PromptsDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE pair gives each type and sub type at most one prompt, so the single row read
		// with moveToFirst is the only one.
		db.execSQL("CREATE TABLE IF NOT EXISTS prompts (maintype TEXT, subtype INTEGER, prompt TEXT, "
				+ "UNIQUE (maintype, subtype))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
