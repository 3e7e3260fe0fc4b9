/*
 * Owns one SQLite connection to livingnow.db, opened lazily and shared by the content managers.
 * The singleton is built when this class loads and takes MsmartSSK's context at that moment, so
 * MsmartSSK.initialize must run before anything touches this class. openDB creates the helper and
 * a writable database on its first call and reuses them after that. closeDB releases both, so the
 * next openDB creates them again. The nested helper creates the mode, appointment and linkage
 * tables when the database file is first created at version 1.
 */
package com.branoro.msmartssk.common.content;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.msmartssk.MsmartSSK;

public class DBManager {

  public static final String TAG = "DBManager";
  public static final String DATABASE_NAME = "livingnow.db";
  /**
   * Schema version passed to the helper. onUpgrade does nothing, so raising this number changes no
   * tables.
   */
  public static int dbVersion = 1;
  
  private Context mCtx = null;
  private DatabaseHelper mDbHelper = null;
  private SQLiteDatabase db = null;
  /**
   * Evaluated once during class initialisation, so a null app context at that point stays for the
   * life of the process.
   */
  private static DBManager dbManager = new DBManager(MsmartSSK.getInstance().getAppContext());
  
  private DBManager(Context ctx) {
    this.mCtx = ctx;
  }
  
  public static DBManager getInstance() {
    return dbManager;
  }
  
  /** 打开数据库 */
  public SQLiteDatabase openDB() throws SQLException {
    if (mDbHelper == null) {
      mDbHelper = new DatabaseHelper(mCtx, DATABASE_NAME, dbVersion);
    }
    
    if (db == null) {
      db = mDbHelper.getWritableDatabase();
    }
    
    return db;
  }
  
  /** 关闭数据库 */
  public void closeDB() {
    if (db != null) {
      db.close();
      db = null;
    }
    
    if (mDbHelper != null) {
      mDbHelper.close();
      mDbHelper = null;
    }
  }

  /*======== 内部类 DatabaseHelper start ========*/
  public class DatabaseHelper extends SQLiteOpenHelper {

    /** 构造方法 */
    public DatabaseHelper(Context context, String name, int version) {
      super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      String sql = null;
      
      // tb_mode declares no primary key, so the table accepts more than one row with the same
      // mode_id.
      sql = "CREATE TABLE IF NOT EXISTS tb_mode " +
          "(" +
          "mode_id INTEGER," +
          "mode_name VARCHAR(20)," + 
          "homegroup_id INTEGER," +
          "status INTEGER," +
          "type INTEGER," +
          "desc VARCHAR(150)," +
          "frequency INTEGER," +
          "start_time VARCHAR(50)," +
          "finish_time VARCHAR(50)," +
          "weekday VARCHAR(50)" +
          ");";
      db.execSQL(sql);

      sql = "CREATE TABLE IF NOT EXISTS tb_appointment " +
          "(" +
          "appointment_id INTEGER PRIMARY KEY," +
          "mode_id INTEGER," +
          "dev_id INTEGER," +                           // 设备ID
          "conditions VARCHAR(150)," +                     // [当前场景模式] 指定日期条件:yyyy-MM-dd
          "start_time VARCHAR(150)," +                    // 开始时间/条件字段; 格式:HH:mm
          "finish_time VARCHAR(150)," +                   // 结束时间; 格式:HH:mm
          "weekday VARCHAR(50)," +                         // [当前场景模式] 星期/radio类型:[0,0,0,0,0,0,0]
          "action_index INTEGER," +                     // 当前选择的start_time动作索引
          "action TEXT," +                              // start_time的动作数组
          "finish_action TEXT," +                       // finish_time的动作
          "finish_action_index INTEGER," +              // 结束时间所选中的动作索引
          "status INTEGER" +                           // 预约执行状态
          ");";
      db.execSQL(sql);
      
      // Only this table has an autoincrementing _id. The managers look rows up by red_id,
      // param_code or homegroup_id instead.
      sql = "CREATE TABLE IF NOT EXISTS tb_relative_enviro " +
          "(" +
          "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
          "red_id INTEGER," +             // 联动数据ID
          "param_code INTEGER," +        // 联动值参数编码
          "tar_dev_id INTEGER," +        // 被设置的目标设备ID
          "src_dev_id INTEGER," +        // 引用的源设备ID
          "homegroup_id INTEGER," +   // 所属家庭ID
          "status INTEGER" +            // 是否启用联动
          ");";
      db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    
    }

  }
/*======== 内部类 DatabaseHelper end! ========*/
}
