/*
 * Holds one audio record: an id, a file path, a suffix, a long time value and an InputStream for
 * the audio data. It can be built directly, copied, filled from a DataMap or read from the first
 * row of a Cursor. toDataMap writes the same fields back under the DataAudio_ keys, so a DataMap
 * made by toDataMap rebuilds an equal set of fields.
 */
package com.branoro.ai.appliances.data;

import android.database.Cursor;

import com.branoro.ai.appliances.utility.HelperLog;

import java.io.InputStream;

/**
 * 提供对于本地数据库查询的dataBean<br>
 */
public class DataAudio extends Data {

	private static final long serialVersionUID = 1552489566235802004L;
	public static final String NAME = "DataAudio";

	private static final String TAG = "DataAudio";

	public String mId;
	public String mPath;
	public long mTime;
	public String mSuffix;
	public InputStream mAudio;

	/** DataMap key field */
	public static final String ID = "DataAudio_Id";
	/**
	 * These keys are used by both toDataMap and the DataMap constructor, so changing one breaks
	 * the round trip.
	 */
	public static final String PATH = "DataAudio_Path";
	public static final String TIME = "DataAudio_Time";

	public static final String SUFFIX = "DataAudio_Suffix";
	public static final String AUDIO = "DataAudio_Audio";

	public DataAudio() {
		super();
	}

	public DataAudio(String id, String path, String suffix, long time, InputStream audio) {
		super();
		mId = id;
		mPath = path;
		mTime = time;
		mSuffix = suffix;
		mAudio = audio;
	}

	/**
	 * Makes a field-by-field copy that shares the same InputStream object, so reading from one
	 * copy also moves the stream seen by the other.
	 */
	public DataAudio(DataAudio data) {
		this(data.mId, data.mPath, data.mSuffix, data.mTime,data.mAudio);
	}

	/**
	 * A null map gives null strings and a time of 0. The TIME entry must be a Long: toDataMap
	 * autoboxes mTime to Long, so the cast works, and a missing entry falls back to 0L.
	 */
	public DataAudio(DataMap data) {
		this((data != null) ? (String) data.get(ID, null) : null, // mId
				(data != null) ? (String) data.get(PATH, null) : null, // mPath
				(data != null) ? (String) data.get(SUFFIX, null) : null, // mSuffix
				(data != null) ? (Long) data.get(TIME, 0L) : 0L, // mTime
				(data != null) ? (InputStream) data.get(AUDIO, null) : null); // mAudio
	}

	/**
	 * Reads only the first row, from columns "_id", "Path", "Time" and "Suffix". mAudio is never
	 * set from a cursor.
	 */
	public DataAudio(Cursor cursor) {
		super();
		if (cursor != null) {
			// moveToFirst fails on an empty cursor; the failure is logged and every field keeps
			// its default of null or 0.
			if (!cursor.moveToFirst()) {
				HelperLog.log(TAG, TAG, 31, "cursor move fail");
			} else {
				mId = cursor.getString(cursor.getColumnIndex("_id"));
				mPath = cursor.getString(cursor.getColumnIndex("Path"));
				mTime = cursor.getLong(cursor.getColumnIndex("Time"));
				mSuffix = cursor.getString(cursor.getColumnIndex("Suffix"));
			}
		}
	}

	@Override
	public String toString() {
		return new StringBuffer().append("DataPicture<").append("mId:").append(mId).append(",mPath:").append(mPath).
				append("mSuffix:").append(mSuffix).append("mTime:").append(mTime).append("mAudio:").append(mAudio).append(super.toString()).append(">").toString();
	}

	/**
	 * Builds a new map each call and stores every field under its key, including null values and
	 * the InputStream reference.
	 */
	public DataMap toDataMap() {
		DataMap data = new DataMap();

		data.put(ID, mId);
		data.put(PATH, mPath);
		data.put(SUFFIX, mSuffix);
		data.put(TIME, mTime);
		data.put(AUDIO, mAudio);
		return data;
	}
}
