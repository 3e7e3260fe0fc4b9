/*
 * Keeps a SQLite table of devices, one row per device holding an autoincrement key, an ID, a
 * version and a type. The constructor opens a writable database through the inner helper, whose
 * onCreate and onOpen both run CREATE TABLE IF NOT EXISTS, so the table exists before any query.
 * Adding and renaming load every row with getDeviceList and compare IDs in Java, so ID uniqueness
 * is kept by these methods, not by the schema.
 */
package com.branoro.ai.appliances.ir.DBmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.ai.appliances.ir.bean.Device;
import com.branoro.ai.appliances.ir.global.Global;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceCompile {
	private Context context;
	private SQLiteDatabase db;
	private DBhelper helper;
	private ContentValues cv;
	private int number;
	/** 数据库名 */
	private static final String DB_NAME = "device.db";
	/** 版本号 */
	private static final int DATABASE_VERSION = 1;
	/** 表名 */
	private static final String TABLE_DEVICE = "devices";
	/** 设备号 */
	private static final String DEVICE_NUM = "num";
	/** 设备ID */
	private static final String DEVICE_ID = "Id";
	/** 设备版本号 */
	private static final String DEVICE_VERSION = "Version";
	/** 设备类型 */
	private static final String DEVICE_TYPE = "Type";

	/**
	 * Opening the writable database here makes the helper run onCreate on first use and onOpen on
	 * every construction, before any other method touches the table.
	 */
	public DeviceCompile(Context context) {
		this.context = context;
		this.helper = new DBhelper(context);
		this.db = helper.getWritableDatabase();
		this.cv = new ContentValues();
	}

	/**
	 * 新增设备
	 */
	public boolean addDevice(Device device) {

		// A null device ID throws here; a match against any stored row returns false and inserts
		// nothing.
		List<Device> deviceList = getDeviceList();
		for (int i = 0; i < deviceList.size(); i++) {
			if (device.getDeviceID()
					.equals(deviceList.get(i).getDeviceID())) {
				HelperLog.d(device.getDeviceID() + "",
						deviceList.get(i).getDeviceID());
				return false;
			}
		}

		// Values fill IdKey, Id, Version and Type in order; the null key lets SQLite assign the
		// next autoincrement value. The stored version comes from Global.deviceVersion, not from
		// the device.
		db.execSQL("INSERT INTO "
				+ TABLE_DEVICE
				+ " VALUES(null, ?, ?, ?)",
				new Object[] { device.getDeviceID(),
						Global.deviceVersion, device.getDeviceType() });
		return true;
	}

	/**
	 * 通过ID查询到一个对象
	 */
	public Device getDevice(String deviceID) {
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_DEVICE
				+ " where " + DEVICE_ID + "=?", new String[] { deviceID });
		// With no matching row null is returned. With duplicate IDs
		// only the first row is used.
		if (!c.moveToNext()) {
			c.close();
			return null;
		}
		// Only ID and type are read by column name, so the stored version is not carried into the
		// returned Device.
		Device device = new Device(c.getString(c.getColumnIndex(DEVICE_ID)),
				c.getString(c.getColumnIndex(DEVICE_TYPE)));
		c.close();
		return device;

	}

	/**
	 * 从数据库中查询出所有的设备
	 */
	public List<Device> getDeviceList() {
		// An empty table yields an empty list, never null.
		List<Device> dList = new ArrayList<Device>();
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_DEVICE,
				null);
		while (c.moveToNext()) {
			Device d = new Device();
			d.setDeviceID(c.getString(c.getColumnIndex(DEVICE_ID)));
			d.setDeviceType(c.getString(c
					.getColumnIndex(DEVICE_TYPE)));
			dList.add(d);
		}
		c.close();
		return dList;
	}
	
	/**
	 * 查询设备的版本号
	 */
	public int getDeviceVersion(String deviceID) {
		Cursor c = null;
		int version;
		try {
			c = db.rawQuery("SELECT * FROM " + TABLE_DEVICE
					+ " where " + DEVICE_ID + "=?", new String[] { deviceID });
			c.moveToNext();
			// With no matching row the read throws. The finally block closes the cursor
			// even when reading throws.
			version = c.getInt(c.getColumnIndex(DEVICE_VERSION));
		} finally {
			if (c != null)
				c.close();
		}
		return version;
	}

	/**
	 * 通过ID删除一个设备
	 */
	public void deleteDevice(String deviceID) {
		db.delete(TABLE_DEVICE, DEVICE_ID + " = ?", new String[] { deviceID });
	}

	/**
	 * 修改设备ID，新ID已存在时返回false
	 */
	public boolean compileDevice(String newDeviceID, String oldDeviceID) {
		// The scan includes the row being renamed, so renaming an ID to itself, for example A to
		// A, returns false.
		List<Device> deviceList = getDeviceList();
		for (int i = 0; i < deviceList.size(); i++) {
			if (newDeviceID
					.equals(deviceList.get(i).getDeviceID())) {
				HelperLog.d(newDeviceID + "",
						deviceList.get(i).getDeviceID());
				return false;
			}
		}
		// cv only ever receives DEVICE_ID, so each call overwrites the previous value. Every row
		// whose ID equals oldDeviceID is changed; when none match, nothing changes yet true is
		// still returned.
		cv.put(DEVICE_ID, newDeviceID);
		db.update(TABLE_DEVICE, cv, DEVICE_ID + "=?", new String[] { oldDeviceID });
		return true;
	}

	public class DBhelper extends SQLiteOpenHelper {

		public DBhelper(Context context) {
			super(context, DB_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(TABLE_DEVICE);
			sb.append("(IdKey INTEGER PRIMARY KEY AUTOINCREMENT,");
			sb.append(DEVICE_ID);
			sb.append(" VARCHAR,");
			sb.append(DEVICE_VERSION);
			sb.append(" INTEGER,");
			sb.append(DEVICE_TYPE);
			sb.append(" VARCHAR)");
			db.execSQL(sb.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			// Repeating the create statement here covers a database file that already exists
			// without the table, since onCreate runs only when the file is first created.
			super.onOpen(db);
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(TABLE_DEVICE);
			sb.append("(IdKey INTEGER PRIMARY KEY AUTOINCREMENT,");
			sb.append(DEVICE_ID);
			sb.append(" VARCHAR,");
			sb.append(DEVICE_VERSION);
			sb.append(" INTEGER,");
			sb.append(DEVICE_TYPE);
			sb.append(" VARCHAR)");
			db.execSQL(sb.toString());
			HelperLog.d("-----", "DatabaseHelper onOpen");
		}

	}
}
