package com.branoro.ai.appliances.datas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.ai.appliances.content.TablePushInfo;
import com.branoro.ai.appliances.utility.HelperLog;

public class MideaDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "MideaDatabaseHelper";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "midea2.db";

    private static MideaDatabaseHelper sInstance = null;

    private MideaDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first caller's context is kept for the life of the process; later calls get the same
     * helper whatever context they pass.
     */
    public static MideaDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MideaDatabaseHelper(context);
        }
        return sInstance;
    }

    /**
     * Errors are logged and dropped, so one failing CREATE TABLE does not stop the tables created
     * after it.
     */
    private static void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception ex) {
            HelperLog.w(TAG, "db execSQL exception:" + ex.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when midea2.db does not yet exist.
        execSQL(db, TableBase.createTable(TableUser.TABLE_NAME, TableUser.sFields));
        execSQL(db, TableBase.createTable(TableVersion.TABLE_NAME, TableVersion.sFields));
        execSQL(db, TableBase.createTable("Table_Push_info", TablePushInfo.sFields));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
