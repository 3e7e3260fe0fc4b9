/*
 * Looks up a configuration prompt in the prompts table. The exact sub type is tried first, then
 * sub type 0, and the default prompt string is used when neither has a row.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.ai.appliances.R;

/** The configuration prompt of an appliance type and sub type (sub type 0 when it has none of its own). */
public class PromptUtil {

	public static String getPrompt(SQLiteDatabase database, String mainType, byte subType, Context context) {
		String prompt = query(database, mainType, subType);
		// subType is a signed byte, so 0x80 is queried as "-128".
		if (prompt == null && subType != 0) {
			prompt = query(database, mainType, 0);
		}
		return prompt != null ? prompt : context.getString(R.string.bind_device_identification_default_prompt);
	}

	private static String query(SQLiteDatabase database, String mainType, int subType) {
		if (database == null || mainType == null) {
			return null;
		}
		// Only maintype ignores case: "ac" matches "AC", while subtype must match exactly.
		Cursor cursor = database.rawQuery("SELECT prompt FROM prompts WHERE maintype = ? COLLATE NOCASE AND subtype = ?",
				new String[] {mainType, String.valueOf(subType)});
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closing in finally frees the cursor even when getString throws.
			cursor.close();
		}
	}
}
