/*
 * Declares the SQLite database file and builds its tables. A static map links each table name to
 * its column map. onCreate walks that map in insertion order and hands each entry to
 * TableBase.createTable to get one CREATE TABLE statement. columns() lets the provider look up a
 * table's columns by name. Callers of getInstance share one helper object.
 */
package com.branoro.ai.appliances.datas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.ai.appliances.content.TableAcount;
import com.branoro.ai.appliances.content.TableDevice;
import com.branoro.ai.appliances.content.TableGroup;
import com.branoro.ai.appliances.content.TableHome;
import com.branoro.ai.appliances.content.TableHomeGroupDevice;
import com.branoro.ai.appliances.content.TableHomeUser;
import com.branoro.ai.appliances.content.TablePicture;
import com.branoro.ai.appliances.content.TablePushInfo;
import com.branoro.ai.appliances.content.TableType;
import com.branoro.ai.appliances.content.TableUpdateVersion;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class MideaDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "MideaDatabaseHelper";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "midea2.db";

    /** Every table a caller reads or writes, with its columns. */
    private static final Map<String, Map<String, String>> sTables = new LinkedHashMap<String, Map<String, String>>();

    static {
        // Insertion order here is the order of CREATE TABLE in onCreate. A table left out of this
        // map is neither created nor recognised by MideaProvider, which finds tables in URI paths
        // through columns().
        sTables.put(TableUser.TABLE_NAME, TableUser.sFields);
        sTables.put(TableVersion.TABLE_NAME, TableVersion.sFields);
        // Three entries use literal names instead of a TABLE_NAME constant; the literal is both
        // the created table's name and the URI path segment that selects it.
        sTables.put("Table_Push_info", TablePushInfo.sFields);
        sTables.put(TableAcount.TABLE_NAME, TableAcount.sFields);
        sTables.put(TableHome.TABLE_NAME, TableHome.sFields);
        sTables.put(TableHomeUser.TABLE_NAME, TableHomeUser.sFields);
        sTables.put(TableDevice.TABLE_NAME, TableDevice.sFields);
        sTables.put(TableHomeGroupDevice.TABLE_NAME, TableHomeGroupDevice.sFields);
        sTables.put(TableGroup.TABLE_NAME, TableGroup.sFields);
        sTables.put(TableType.TABLE_NAME, TableType.sFields);
        sTables.put("Table_Update_Version", TableUpdateVersion.sFields);
        sTables.put("MideaPicture", TablePicture.sFields);
    }

    /**
     * Created lazily on the first getInstance call and never reset in this class.
     */
    private static MideaDatabaseHelper sInstance = null;

    private MideaDatabaseHelper(Context context) {
        // A null cursor factory gives default cursors. SQLiteOpenHelper compares DATABASE_VERSION
        // with the stored version to decide between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static MideaDatabaseHelper getInstance(Context context) {
        // The first Context passed wins; later calls return the same object whatever context they
        // pass.
        if (sInstance == null) {
            sInstance = new MideaDatabaseHelper(context);
        }
        return sInstance;
    }

    /** The columns of table, or null when there is no such table. */
    public static Map<String, String> columns(String table) {
        return sTables.get(table);
    }

    /**
     * Errors are logged and swallowed, so a failing CREATE TABLE does not stop onCreate from going
     * on to the next table.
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
        // SQLiteOpenHelper calls this only when the database file is first created; each map entry
        // becomes one statement.
        for (Map.Entry<String, Map<String, String>> table : sTables.entrySet()) {
            execSQL(db, TableBase.createTable(table.getKey(), table.getValue()));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
