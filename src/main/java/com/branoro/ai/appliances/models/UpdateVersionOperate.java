/*
 * Reads and writes rows of the update-version table through the app's ContentResolver; each static
 * method makes its own resolver call and no state is shared. Rows are identified by app type
 * together with the new version number. Reads turn rows into DataUpdateVersion objects; writes
 * mark rows read, add rows in bulk or delete them.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.branoro.ai.appliances.content.UpdateVersionContract;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class UpdateVersionOperate {

    /**
     * 查询版本信息
	 */
	public static ArrayList<DataUpdateVersion> queryUpdateVersions(String selection, String sortorder) {
		// Returns an empty list, never null, when no row matches.
		ArrayList<DataUpdateVersion> dservlist = new ArrayList<DataUpdateVersion>();
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		Cursor cursor = null;
		try {
			// selection is passed with no arguments, so it must be a complete clause with literal
			// values; sortorder is passed straight through.
			cursor = resolver.query(UpdateVersionContract.CONTENT_URI, 
					null, selection, null, sortorder);
			
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					DataUpdateVersion dserv = new DataUpdateVersion();
					int index = cursor.getColumnIndex("app_type");
					String apptype=cursor.getString(index);
					index=cursor.getColumnIndex("app_name");
					String appname=cursor.getString(index);
					index=cursor.getColumnIndex("app_new_version");
					String appnewversion=cursor.getString(index);
					index=cursor.getColumnIndex("is_read");
					cursor.getInt(index);
					index=cursor.getColumnIndex("is_installed");
					cursor.getInt(index);
					index=cursor.getColumnIndex("file_name");
					String filename=cursor.getString(index);
					
						// Integer.parseInt throws on a null or non-numeric app_new_version. That
						// exception leaves the method, though the finally still closes the cursor.
						dserv.mVersion = Integer.parseInt(appnewversion);
						dserv.mAppType = apptype;
						dserv.mAppName = appname;
						dserv.mFileName = filename;
						dservlist.add(dserv);
				}
			}
		} finally {
				if(cursor != null){
					cursor.close();
			}
		}
		return dservlist;
	}
	
	/**
	 * 修改版本信息中已读信息
	 */
	public static int markVersionsAsRead(ArrayList<DataUpdateVersion> list) {
		
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		ContentValues values = null;
		String selection = "app_type = ? and app_new_version = ?";
		// One update per entry, matching app_type and the version number converted to text.
		for (DataUpdateVersion dataVersion : list) {
			values = new ContentValues();
			values.put("is_read", 1);
			String[] selectionArgs = new String[] {
					dataVersion.mAppType, String.valueOf(dataVersion.mVersion) };
			resolver.update(UpdateVersionContract.CONTENT_URI, values, selection, selectionArgs);
		}
		// Always returns 0, however many rows were changed.
		return 0;
	}
	
	/**
	 * 修改全部版本信息中已读信息
	 */
	public static int markAllVersionsAsRead(){
		ContentResolver resolver = MainApplication.getInstance().getContentResolver();
		ContentValues values = new ContentValues(1);

		values.put("is_read", 1);
		// No selection is given, so every row the provider covers is marked read; the result is
		// the provider's count of changed rows.
		return resolver.update(UpdateVersionContract.CONTENT_URI, values, null, null);
	}
	
	/**
	 * insert new version info
	 */
	public static int insertUpdateVersions(ArrayList<DataUpdateVersion> list){
		DataUpdateVersion dataVersion;
		int count = list.size();
		int i = 0;
		// One ContentValues per entry, all sent in a single bulkInsert; an empty list sends an
		// empty array.
		ContentValues[] valuesArray = new ContentValues[count];
		ContentValues values ;
		while (i < count) {
			dataVersion = list.get(i);
			values = new ContentValues();
			values.put("app_type", dataVersion.mAppType);
			values.put("app_name", dataVersion.mAppName);
			values.put("app_new_version", dataVersion.mVersion);
			values.put("file_name", dataVersion.mFileName);
			values.put("total_length", dataVersion.mTotalLength);
			valuesArray[i] = values;
			i++;
		}
		// Returns the number of rows the provider reports as inserted.
		return MainApplication.getInstance().getContentResolver().bulkInsert(UpdateVersionContract.CONTENT_URI, valuesArray);
	}
	
	/**
	 * 删除版本信息
	 */
	public static void deleteUpdateVersions(String selection){
		// selection goes with no arguments, so any values must be written literally into it.
		MainApplication.getInstance().getContentResolver().delete(UpdateVersionContract.CONTENT_URI, selection, null);
	}
}
