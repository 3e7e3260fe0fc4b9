/*
 * Stores remote-control devices in a SQLite table "devices" inside device.db, one row per device
 * with an auto-increment IdKey, the device name in column Id, a protocol version and a type. The
 * constructor opens one writable database handle, and every method reuses it. addDevice and
 * renameDevice first load all rows through getAllDevices and refuse a name that is already
 * present. getDevice and getVersion look up a row by name. The table is created in onCreate and
 * again on every open.
 */
package com.example.ir.DBmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.ir.config.IRConfig;
import com.example.ir.model.DeviceInfo;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理数据库的元语
 */
public class DeviceCompile {
	
    private  final static String databaseName="device.db";
    private  final static int databaseVersion=1;
    private  final static String tableName="devices";
    /**
     * The Id column holds the device name, and every lookup, delete and rename matches on it.
     */
    private  final static String nameColumn="Id";
    private  final static String typeColumn="Type";
	private  final static String numColumn="num";
	private  final static String versionColumn="Version";//协议版本
	
    public class DatabaseHelper extends SQLiteOpenHelper{
    
		public DatabaseHelper(Context context) {
			super(context, databaseName, null, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// Column order IdKey, Id, Version, Type matters because the INSERT in addDevice
			// supplies values by position.
			db.execSQL("CREATE TABLE IF NOT EXISTS "+tableName+"(IdKey INTEGER PRIMARY KEY AUTOINCREMENT,Id VARCHAR,Version INTEGER,Type VARCHAR)");	
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		}

		@Override
		public void onOpen(SQLiteDatabase db)
		{
			super.onOpen(db);
			// CREATE TABLE IF NOT EXISTS runs on each open, so the table exists whenever the
			// helper opens the file, not only when the file is first created.
			db.execSQL("CREATE TABLE IF NOT EXISTS "+tableName+"(IdKey INTEGER PRIMARY KEY AUTOINCREMENT,Id VARCHAR,Version INTEGER,Type VARCHAR)");	
			HelperLog.log("-----", "DatabaseHelper onOpen");
		}
		
    }
    
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase database;
	/**
	 * One ContentValues is shared by every renameDevice call; each put overwrites the Id entry
	 * from the previous call.
	 */
	private ContentValues values;
	private int counter;
	private Context context;
	
	public DeviceCompile(Context context){
		this.context=context;
		databaseHelper=new DatabaseHelper(context);
		// Opened once per DeviceCompile and kept for the object's lifetime; no method closes it.
		database=databaseHelper.getWritableDatabase();
		values=new ContentValues();
		
	}

	//向数据库数据表的某列中加入一个数据
	public boolean addDevice(DeviceInfo deviceInfo){
		boolean resultflag=false;	
		// The duplicate check scans every stored row and compares names exactly with
		// String.equals. On a match it returns false and inserts nothing.
		List<DeviceInfo> iname=getAllDevices();
		for(int i=0;i<iname.size();i++){
			if(deviceInfo.getName().equals( iname.get(i).getName())){
				HelperLog.log(""+deviceInfo.getName(), iname.get(i).getName());
				return resultflag;
			}					
		}
     //插入数据
		database.execSQL("INSERT INTO "+tableName+" VALUES(null, ?, ?, ?)",
				new Object[]{deviceInfo.getName(),IRConfig.version,deviceInfo.getType()});

		resultflag=true;
		return  resultflag;
	}

	//取Id一致的设备信息
	public DeviceInfo getDevice(String name) {
		// Only the first matching row is used, and null is returned when no row has this name.
		Cursor cursor=database.rawQuery("SELECT * FROM "+tableName+" where Id=?",new String[]{name});
		if(!cursor.moveToNext()){
			cursor.close();
			return null;
		}
		// The result carries only the name and type; read the version separately with getVersion.
		DeviceInfo deviceInfo=new DeviceInfo(cursor.getString(cursor.getColumnIndex(nameColumn)),cursor.getString(cursor.getColumnIndex(typeColumn)));
		cursor.close();
		return deviceInfo;
	}
	//取所有红外遥控器名字
	public List<DeviceInfo> getAllDevices(){
		
		List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
		Cursor cursor=database.rawQuery("SELECT * FROM "+tableName,null);
		
		// Builds one DeviceInfo per row in cursor order, so an empty table gives an empty list,
		// never null.
		while(cursor.moveToNext()){	
			DeviceInfo deviceInfo=new DeviceInfo();
			deviceInfo.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
			deviceInfo.setType(cursor.getString(cursor.getColumnIndex(typeColumn)));
			deviceInfos.add(deviceInfo);		
		}
			cursor.close();
		return deviceInfos;
	}
	
		//获取当前存储的协议
		public int getVersion(String name)
		{
			Cursor cursor = null;
			try
			{
				cursor = database.rawQuery("SELECT * FROM "+tableName+" where Id=?",new String[]{name});
				if(!cursor.moveToNext()){
					// A return of 0 means no row is stored under this name. The finally block
					// still closes the cursor on this early return.
					return 0;//未存储该设备
				}
				return cursor.getInt(cursor.getColumnIndex(versionColumn));			
			}
			finally
			{
				if(cursor!=null)
				{
					cursor.close();
				}
			}
		}

	//删除设备
	public void deleteDevice(String deviceId){
		
		// Deletes every row whose Id equals deviceId, so the argument is a device name.
		database.delete(tableName, nameColumn+"=?",new String[]{deviceId});

	}
	//更改名字
	public boolean renameDevice(String newname,String deviceId){
		boolean resultflag=false;
		List<DeviceInfo> iname=getAllDevices();
		for(int i=0;i<iname.size();i++){
			// Any existing row with the new name blocks the rename, including the device's own
			// row, so renaming a device to its current name returns false.
			if(newname.equals( iname.get(i).getName())){
				HelperLog.log(""+newname, iname.get(i).getName());
				return resultflag;
			}					
		}
    //数据修改
		values.put(nameColumn, newname);//key为字段名，value为值  
        // Updates every row whose Id equals deviceId. The update count is ignored, so true is
        // returned even when no row matched.
        database.update(tableName, values, nameColumn+"=?", new String[]{deviceId});  
        resultflag=true;
		return resultflag;
	}
	

	
}
