/*
 * Holds one picture record: an id, a path, a suffix and a loaded Drawable. A Drawable can be
 * loaded from a path resolved by dealPath, from a stream, or from the "Brief" column of a cursor.
 * Custom writeObject and readObject serialize the three strings and then the Drawable through
 * Picture, so both methods must keep the same field order. toDataMap and the DataMap constructor
 * use the same DataPicture_ keys.
 */
package com.branoro.ai.appliances.data;

import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.branoro.ai.appliances.model.FileBase;
import com.branoro.ai.appliances.model.Picture;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 提供对于本地数据库查询的dataBean<br>
 */
public class DataPicture extends Data {

	private static final long serialVersionUID = 1552489566235802004L;
	public static final String NAME = "DataPicture";

	private static final String TAG = "DataPicture";

	public String mId;
	public String mPath;
	public Drawable mDrawable;

	/** data transfer tag */
	public static final String ID = "DataPicture_Id";
	public static final String PATH = "DataPicture_Path";
	public static final String SUFFIX = "DataPicture_Suffix";
	public static final String DRAWABLE = "DataPicture_Drawable";

	public String mSuffix;
	
	public DataPicture() {
		super();
	}
	
	/**
	 * Sets only the id; the path, suffix and Drawable stay null.
	 */
	public DataPicture(String id) {
		super();
		mId = id;
	}
	
	public DataPicture(String id, String path, String suffix, Drawable drawable) {
		super();
		mId = id;
		mPath = path;
		mSuffix = suffix;
		mDrawable = drawable;
	}
	
	public DataPicture(DataPicture data) {
		this(data.mId, data.mPath, data.mSuffix, data.mDrawable);
	}
	
	public DataPicture(String id, String path, String suffix) {
		// dealPath runs before the Drawable is loaded, so a path that contains only one of the id
		// and suffix becomes null.
		this(id, path, suffix, Drawable.createFromPath(dealPath(id, path, suffix)));
	}
	
	public DataPicture(String id, String path, String suffix, InputStream fis) {
		// The path is passed only as the source name for the stream decode; the image bytes come
		// from fis.
		this(id, path, suffix, Drawable.createFromStream(fis, path));
	}
	
	
	public DataPicture(DataMap data) {
		this((data != null) ? (String)data.get(ID, null) : null, // mId
				(data != null) ? (String)data.get(PATH, null) : null, // mPath
				(data != null) ? (String)data.get(SUFFIX, null) : null, // mSuffix
				(data != null) ? (Drawable)data.get(DRAWABLE, null) : null); // mDrawable
	}
	
	/**
	 * Reads only the first row. The path comes from the "Brief" column, and the Drawable is loaded
	 * only when that value is not null.
	 */
	public DataPicture(Cursor cursor) {
		super();

		if(cursor != null) {
			// An empty cursor is logged and leaves every field null.
			if(!cursor.moveToFirst()) {
				HelperLog.log(TAG, TAG, 31, "cursor move fail");
			} else {
				mId = cursor.getString(cursor.getColumnIndex("_id"));
				mPath = cursor.getString(cursor.getColumnIndex("Brief"));
				mSuffix = cursor.getString(cursor.getColumnIndex("Suffix"));
				if(mPath != null) {
					mDrawable = Drawable.createFromPath(mPath);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return new StringBuffer().append("DataPicture<").append("mId:").append(mId).append(",mPath:").append(mPath).
				append(",mDrawable:").append(mDrawable).append(",mSuffix:").append(mSuffix).append(super.toString()).append(">").toString();
	}
	
	public DataMap toDataMap() {
		DataMap data = new DataMap();
		
		data.put(ID, mId);
		data.put(PATH, mPath);
		data.put(DRAWABLE, mDrawable);
		data.put(SUFFIX, mSuffix);
		return data;
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException{
		// Writes only these four values, in this order; readObject must read them back in the same
		// order.
		out.writeObject(mId);
		out.writeObject(mPath);
		out.writeObject(mSuffix);
		Picture.writeDrawable(mDrawable, mSuffix, out);
		HelperLog.log(TAG, "writeObject", "out:" + out);
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		mId = (String) in.readObject();
		mPath = (String)in.readObject();
		mSuffix = (String) in.readObject();
		// The Drawable is rebuilt by Picture from the bytes that writeDrawable wrote using
		// mSuffix.
		mDrawable = Picture.readDrawable(in);
		HelperLog.log(TAG, "readObject", "in:" + in + this);
	}
	
	/** 路径已含id和后缀时原样返回，都不含时拼成完整路径，只含其一时返回null */
	private static String dealPath(String id, String path, String suffix) {
		
		// For example, with id "42" and suffix ".jpg": path "/img/42.jpg" contains both and is
		// returned as is; "/img/" contains neither and goes to FileBase.getFilePath("42", "/img/",
		// ".jpg"); "/img/42" contains only the id and gives null. A null path is returned
		// unchanged.
		if(path != null) {
			if(!path.contains(id) || !path.contains(suffix)) {
				if(!path.contains(id) && !path.contains(suffix)) {
					path = FileBase.getFilePath(id, path, suffix);
				} else {
					path = null;
				}
			}
		}
		
		return path;
	}
}
