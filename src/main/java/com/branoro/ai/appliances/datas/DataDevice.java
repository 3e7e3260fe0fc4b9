/*
 * Holds one device's identity, name, network, status and grouping fields. Instances are built from
 * a DataAppliances record, from explicit values, or from the first row of a database Cursor. WAN
 * and LAN online states start as INVALID_LINE and activation as NOT_ACTIVATED, and chained setters
 * that return this change them. getSortKey exposes mSortKey through DataSortKey.
 */
package com.branoro.ai.appliances.datas;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.branoro.ai.appliances.data.DataPhrase;
import com.branoro.ai.appliances.utility.HelperLog;

import java.lang.ref.WeakReference;

public class DataDevice extends DataPhrase implements DataSortKey
{
	private static final String TAG = "DataDevice";

	/**
	 * INVALID_LINE is the starting value for both online fields; ON_LINE and OFF_LINE are the
	 * values setOnlineStatus assigns.
	 */
	public static final int INVALID_LINE = -1;
	public static final int ON_LINE = 1;
	public static final int OFF_LINE = 0;
	/**
	 * Activation is kept as the strings "true" and "false" rather than a boolean, so
	 * setActiveStatus can also store other strings as given.
	 */
	public static final String ACTIVATED = "true";
	public static final String NOT_ACTIVATED = "false";
	
	public String mDeviceId;
	public byte mDeviceType;
	public String mDeivceName;
	/**
	 * mSsid and mSn start empty and the group and home IDs start as "-1". Constructors and the
	 * cursor may overwrite them with null.
	 */
	public String mSsid = "";
	public String mOnlineStatus;
	public int mWanOnline = INVALID_LINE;
	public int mLanOnline = INVALID_LINE;
	public String mDeviceDescription;
	public String mDeviceCode;
	public String mActiveStatus = NOT_ACTIVATED;
	public short mDeviceSubType;
	public byte mProtocolVersion;
	public String mReferSn;
	public String mSn = "";
	public String mGroupId = "-1";
	public String mHomeId = "-1";
	/**
	 * A weak reference lets the garbage collector reclaim the bitmap once nothing else holds it,
	 * so get() can return null.
	 */
	public WeakReference<Bitmap> bitmap;
	public String mSortKey;


	public DataDevice() {
	}

	/**
	 * Copies only ID, type, protocol and sub-type; a null source leaves every field at its
	 * default.
	 */
	public DataDevice(DataAppliances data) {
		if(data != null){
			mDeviceId = data.mDeviceID;
			mDeviceType = data.mDeviceType;
			mProtocolVersion = data.mDeviceProtocol;
			mDeviceSubType = data.mDeviceSubType;
		}
	}

	public DataDevice(String deviceId, String deviceName, byte type, String ssid) {
		mDeviceId = deviceId;
		mDeviceType = type;
		mDeivceName = deviceName;
		mSsid = ssid;
	}

	/**
	 * These are the same fields as the constructor at 654, but with type before name; the two
	 * overloads differ only in parameter order.
	 */
	public DataDevice(String deviceId, byte type, String deviceName, String ssId, byte protocol, String devDes){
        mDeviceId = deviceId;
		mDeviceType = type;
		mDeivceName = deviceName;
		mSsid = ssId;
		mProtocolVersion = protocol;
		mDeviceDescription = devDes;
	}
    
    
    
    /**
     * The argument order here is name, type, protocol, ID, SSID, sub-type, unlike the other
     * constructors.
     */
    public DataDevice(String deviceName, byte deviceType, byte versionCode, String deviceId, String ssid,short deviceSubType){
        super();
        mDeviceId = deviceId;
		mDeviceType = deviceType;
        mDeivceName = deviceName;
        mSsid = ssid;
        mProtocolVersion = versionCode;
        mDeviceSubType = deviceSubType;
    }



	public DataDevice(String deviceId, String deviceName, byte type, String groupID, String homeID, String ssid, byte protocol, String devDes) {
		mDeviceId = deviceId;
		mDeviceType = type;
		mDeivceName = deviceName;
		mGroupId = groupID;
		mHomeId = homeID;
		mSsid = ssid;
		mProtocolVersion = protocol;
		mDeviceDescription = devDes;
	}


	public DataDevice(String deviceId, String deviceName, byte type, String ssid, byte protocol, String devDes){
		mDeviceId = deviceId;
		mDeviceType = type;
		mDeivceName = deviceName;
		mSsid = ssid;
		mProtocolVersion = protocol;
		mDeviceDescription = devDes;
	}

	/**
	 * Leaves mProtocolVersion at 0.
	 */
	public DataDevice(String deviceId, String deviceName, byte type, String ssid, String devDes){
		mDeviceId = deviceId;
		mDeviceType = type;
		mDeivceName = deviceName;
		mSsid = ssid;
		mDeviceDescription = devDes;
	}

    public DataDevice(String deviceId, String deviceName, byte type, String groupID, String homeID, String ssid, byte protocol, String devDes, String sortKey) {
        mDeviceId = deviceId;
        mDeviceType = type;
        mDeivceName = deviceName;
        mGroupId = groupID;
        mHomeId = homeID;
        mSsid = ssid;
        mProtocolVersion = protocol;
        mDeviceDescription = devDes;
        mSortKey = sortKey;
    }

	/**
	 * Reads only the first row, looking each column up by name, so the query must include every
	 * column listed below; a missing one makes getColumnIndex return -1.
	 */
	public DataDevice(Cursor c)
	{
		// A null or empty cursor logs it and leaves every field at its default.
		if (c != null && c.getCount() > 0) {
			if(c.moveToFirst()){
				mDeviceId = c.getString(c.getColumnIndex("device_Id"));
				// Type and protocol are read as ints and narrowed to byte, so values above 127
				// wrap negative.
				mDeviceType = (byte) c.getInt(c.getColumnIndex("device_type"));
				mDeviceSubType = c.getShort(c.getColumnIndex("device_sub_type"));
				// The column names must match the table exactly as written, including
				// "protocal_version".
				mProtocolVersion = (byte) c.getInt(c.getColumnIndex("protocal_version"));
				// mSn and mSsid take the cursor value directly, so a null column replaces their
				// empty defaults with null.
				mSn = c.getString(c.getColumnIndex("device_sn"));
				mSsid = c.getString(c.getColumnIndex("device_ssid"));
				mDeivceName = c.getString(c.getColumnIndex("device_name"));
                mDeviceDescription = c.getString(c.getColumnIndex("device_description"));
				mActiveStatus = c.getString(c.getColumnIndex("device_active"));
				mSortKey = c.getString(c.getColumnIndex("sort_key"));
			}else{
				HelperLog.log(TAG, "DataDevice", 31, "cursor move fail"+c);
			}
		}else{
			HelperLog.log(TAG, "DataDevice", 30, "query null"+c);
		}
	}

	/**
	 * Only the exact string "1" gives ON_LINE and anything else gives OFF_LINE. mLanOnline is
	 * untouched, and a null argument throws NullPointerException at equals.
	 */
	public DataDevice setOnlineStatus(String isToLow) {
		mOnlineStatus = isToLow;
		if (isToLow.equals("1")) {
			mWanOnline = ON_LINE;
		} else {
			mWanOnline = OFF_LINE;
		}
		return this;
	}

	/**
	 * Maps "1" to ACTIVATED and "0" to NOT_ACTIVATED and stores any other string unchanged, e.g.
	 * "true" stays "true". A null argument throws NullPointerException.
	 */
	public DataDevice setActiveStatus(String isToLow) {
		if (isToLow.equals("1")) {
			mActiveStatus = ACTIVATED;
		} else if (isToLow.equals("0")) {
			mActiveStatus = NOT_ACTIVATED;
		} else {
			mActiveStatus = isToLow;
		}
		return this;
	}

	/**
	 * Stores any int without checking it against ON_LINE, OFF_LINE or INVALID_LINE.
	 */
	public DataDevice setWanOnline(int onLine) {
		mWanOnline = onLine;
		return this;
	}

	public DataDevice setLanOnline(int onLine) {
		mLanOnline = onLine;
		return this;
	}

	@Override
	public String toString() {
		// mDeviceDescription, mDeviceCode, mReferSn and bitmap are not printed.
		return new StringBuffer()
				.append("DataDevice<")
				.append("mDeviceId:")			                 .append(mDeviceId)
				.append(",mDeivceName:")		                 .append(mDeivceName)
				.append(",mDeviceType:")		                 .append(mDeviceType)
				.append(",mSsid:")				                 .append(mSsid)
				.append(",mSn:")			                        .append(mSn)
				.append(",mWanOnline:")			                 .append(mWanOnline)
				.append(",mLanOnline:")			                 .append(mLanOnline)
				.append(",mOnlineStatus:")		                 .append(mOnlineStatus)
				.append(",mActiveStatus:")		                 .append(mActiveStatus)
				.append(",mProtocolVersion:")	                 .append(mProtocolVersion)
				.append(",mDeviceSubType:")		                 .append(mDeviceSubType)
				.append(",mGroupId:")                            .append(mGroupId)
				.append(",mHomeId:")                              .append(mHomeId)
				.append(",mSortKey:")                             .append(mSortKey)
				.append(super.toString())
				.append(">")
				.toString();
	}

	/**
	 * Returns null when no sort key was passed in or read from the cursor.
	 */
	@Override
	public String getSortKey() {
		return mSortKey;
	}
}
