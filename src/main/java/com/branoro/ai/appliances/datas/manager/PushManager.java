/*
 * Static helpers that store push messages in Table_Push_info through MideaDatabaseHelper. Each
 * helper opens the database itself and closes the cursor, database and helper in finally. Rows are
 * tied to a user_id: either the current account id or the shared value "00000", and the read
 * queries select both. Exceptions are logged rather than thrown, so callers get -1, 0 or an empty
 * list instead. setReaded writes through the ContentResolver, while the other helpers write to the
 * database directly.
 */
package com.branoro.ai.appliances.datas.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.ai.appliances.content.TablePushInfo;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.MideaDatabaseHelper;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class PushManager {

    private static final String TAG = "PushManager";

    private PushManager() {
    }

    /**
     * Returns the value from db.insert, or -1 when a row with the same id already exists, the
     * cursor is null, or an exception occurs. On success, the value is stored as the message's id.
     * If the message is not read, AppDataSize's message count goes up by one.
     */
    public static long insertSingleItem(DataPushInfo data) {
        HelperLog.log(TAG, "insertSingleItem", data.toString());

        long len = -1;
        Cursor cursor = null;
        ContentValues value = new ContentValues();
        MideaDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;

        try {

            dbHelper = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            db = dbHelper.getWritableDatabase();

            // Messages with pushType 1 are stored under "00000", so queries for any account also
            // return them.
            if (data.pushType != 1) {
                value.put("user_id", String.valueOf(MainApplication.getAccountId()));
            } else {
                value.put("user_id", "00000");
            }

            // The id is the hashCode of msg joined with mReceiveTimeMs, so the same message
            // arriving again with the same receive time maps to the same id.
            value.put("_id", (data.mMsg + data.mReceiveTimeMs).hashCode());
            value.put("receive_time", data.mReceiveTime);
            value.put("msg", data.mMsg);
            value.put("is_read", data.mIsRead);
            value.put("receive_type", data.mAcceptType);

            String selection = "_id=?";
            // Computes the same hash again, this time for the existence check.
            String todoId = String.valueOf((data.mMsg + data.mReceiveTimeMs).hashCode());
            String[] selectionArgs = {todoId};

            cursor = db.query("Table_Push_info", null, selection,
                    selectionArgs, null, null, null);

            // Inserts only when no row already has this id.
            if (cursor != null && cursor.getCount() <= 0) {
                HelperLog.log(TAG, "insertSingleItem", value.toString());
                len = db.insert("Table_Push_info", null, value);
            }

        } catch (Exception ex) {
            HelperLog.log(TAG, "insertSingleItem", ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        if (len == -1) {
            HelperLog.log(TAG, "insertSingleItem", "insert push Info in db failed:" + data.toString());
        } else {
            data.setId(String.valueOf(len));

            // Any mIsRead value other than the exact string "true" counts as unread.
            if (!data.mIsRead.equals("true")) {
                AppDataSize.getInstanse().addMessageSize(1);
            }
        }
        return len;
    }

    /**
     * Counts unread rows for the current account plus the shared "00000" rows. Returns 0 when the
     * query fails or yields no row.
     */
    public static int getUnReadInfosSize() {
        int size = 0;

        Cursor cursor = null;
        MideaDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;

        try {
            dbHelper = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            db = dbHelper.getReadableDatabase();

            // Rows whose is_read is NULL are also left out, because comparing NULL with != is
            // never true in SQL.
            String selection = "user_id in ('00000', ?)"
                    + " and is_read != 'true'";
            cursor = db.rawQuery("select count(*) as size from Table_Push_info where " + selection, new String[]{String.valueOf(MainApplication.getAcountID())});
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getInt(cursor.getColumnIndex("size"));
            }
        } catch (Exception ex) {
            HelperLog.e(TAG, "getUnReadInfos exception:" + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return size;
    }

    /**
     * Returns the current account's rows and the shared rows, newest receive_time first. If an
     * exception occurs partway through, the rows already read are still returned.
     */
    public static ArrayList<DataPushInfo> getAllItems() {
        Cursor cursor = null;
        ArrayList<DataPushInfo> list = new ArrayList<DataPushInfo>();
        String msg;
        String isRead;
        String receiveTime;
        String id;
        int accessType;
        DataPushInfo pushData;
        MideaDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;

        try {
            dbHelper = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            db = dbHelper.getReadableDatabase();

            String selection = "user_id in ('00000',?)";
            String[] selectionArgs = {String.valueOf(MainApplication.getAcountID())};

            cursor = db.query("Table_Push_info", null, selection,
                    selectionArgs, null, null, "receive_time DESC");


            // A new cursor sits before its first row, so moveToNext visits every row, starting
            // with the first.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    msg = cursor.getString(cursor.getColumnIndex("msg"));
                    isRead = cursor.getString(cursor.getColumnIndex("is_read"));
                    receiveTime = cursor.getString(cursor.getColumnIndex("receive_time"));
                    id = cursor.getString(cursor.getColumnIndex("_id"));
                    accessType = cursor.getInt(cursor.getColumnIndex("receive_type"));

                    pushData = new DataPushInfo(id, msg, isRead, receiveTime, accessType);
                    HelperLog.log(TAG, "getItems", pushData.toString());
                    list.add(pushData);
                }
            }
        } catch (Exception e) {
            HelperLog.e(TAG, "getItems exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return list;
    }

    /**
     * Deletes every row for every user_id.
     */
    public static void clearAll() {
        MideaDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            db = dbHelper.getWritableDatabase();
            db.delete("Table_Push_info", null, null);
        } catch (Exception ex) {
            HelperLog.log(TAG, "clearAll", ex.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Marks one row as read by going through the content resolver at URI_TABLE_PUSH_INFO.
     * AppDataSize's counters are not changed.
     */
    public static void setReaded(String id) {
        HelperLog.log(TAG, "setReaded", "push info id=" + id);

        ContentResolver resolver = MainApplication.getApplication().getContentResolver();

        String selection = "_id=?";
        String[] selectionArgs = {id};
        ContentValues values = new ContentValues();
        values.put("is_read", "true");
        try {
            resolver.update(TablePushInfo.URI_TABLE_PUSH_INFO, values, selection, selectionArgs);
        } catch (Exception e) {
            HelperLog.log(TAG, "setReaded", e.getMessage());
        }
    }

    /**
     * Stores the message's accept type and also marks the row as read, keyed by data.getId().
     */
    public static void setAcceptType(DataPushInfo data) {
        MideaDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;

        String selection = "_id=?";
        String[] selectionArgs = {data.getId()};
        ContentValues values = new ContentValues();
        values.put("receive_type", data.mAcceptType);
        values.put("is_read", "true");
        try {
            dbHelper = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            db = dbHelper.getWritableDatabase();
            db.update("Table_Push_info", values, selection, selectionArgs);
        } catch (Exception e) {
            HelperLog.log(TAG, "setAcceptType", e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Marks every row as read, whatever its user_id. AppDataSize's counters are not changed.
     */
    public static void setAllReaded() {
        MideaDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        ContentValues values = new ContentValues();
        values.put("is_read", "true");
        try {
            dbHelper = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            db = dbHelper.getWritableDatabase();
            db.update("Table_Push_info", values, null, null);
        } catch (Exception e) {
            HelperLog.log(TAG, "setAllReaded", e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

}
