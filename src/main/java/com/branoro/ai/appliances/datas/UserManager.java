/*
 * Static helpers that read and write the user table directly through the shared
 * MideaDatabaseHelper, so no MideaProvider change notification follows their writes. Each call
 * gets the helper, opens a writable database, runs one statement or query, and in finally closes
 * the database and, except in tabIsExist, the helper. Exceptions are caught. The int methods
 * return 0 on success and -1 otherwise, getUserInfo returns null, and tabIsExist returns false.
 */
package com.branoro.ai.appliances.datas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class UserManager extends ModelBase implements IResult {
    private static final String TAG = "UserManager";

    /**
     * 向数据表中执行更新操作。
     *
     * @param sql  要执行的SQL语句
     * @param args SQL参数
     */
    public static void execSql(String sql, Object... args) {
        MideaDatabaseHelper mDbSqlite = null;
        SQLiteDatabase mDb = null;
        try {
            mDbSqlite = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            mDb = mDbSqlite.getWritableDatabase();
            // args are bound to the "?" placeholders in order. The caller gets no result either
            // way; errors only reach the log.
            mDb.execSQL(sql, args);
        } catch (Exception localException) {
            HelperLog.log(TAG, "execSql", localException.getMessage());
        } finally {
            // Closing the singleton helper closes its open database for every holder; a later
            // getWritableDatabase or getReadableDatabase reopens it.
            if (mDb != null)
                mDb.close();
            if (mDbSqlite != null)
                mDbSqlite.close();
        }
    }

    /**
     * 更新用户信息
     *
     * @param mUser DataUser
     */
    public static int updateUser(DataUser mUser) {
        // mUser must be non-null, since mUserId is read before the try.
        HelperLog.d(TAG, "updateUser:..." + mUser.mUserId);
        MideaDatabaseHelper mDbSqlite = null;
        SQLiteDatabase mDb = null;
        int result = -1;

        ContentValues valuesUpdate = new ContentValues();

        // Every listed column is overwritten, and a field holding null clears its column; user_id
        // serves only as the match key.
        String whereClause = TableUser.FIELD_USER_ID + "=?";
        String[] whereArgs = {mUser.mUserId};

        valuesUpdate.put(TableUser.FIELD_ADDRESS, mUser.mAddress);
        valuesUpdate.put(TableUser.FIELD_AGE, mUser.mAge);
        valuesUpdate.put(TableUser.FIELD_EMAIL, mUser.mEmail);
        valuesUpdate.put(TableUser.FIELD_MOBILE, mUser.mMobile);
        valuesUpdate.put(TableUser.FIELD_NAME, mUser.mName);
        valuesUpdate.put(TableUser.FIELD_NICKNAME, mUser.mNickName);
        valuesUpdate.put(TableUser.FIELD_PHONE, mUser.mPhone);
        valuesUpdate.put(TableUser.FIELD_SEX, mUser.mSex);
        valuesUpdate.put(TableUser.FIELD_SIGNATURE, mUser.mPersonalSignature);
        valuesUpdate.put(TableUser.FIELD_HEAD_IMAGE_URL, mUser.mHeadImageUrl);

        try {
            mDbSqlite = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            mDb = mDbSqlite.getWritableDatabase();
			// update returns the number of changed rows. 0 means no row has this user_id and maps
			// to -1; no row is inserted here, which is insertUser's job.
			int len = mDb.update(TableUser.TABLE_NAME, valuesUpdate, whereClause, whereArgs);
			if(len>0){
				result= 0;
			} else {
				result = -1;
			}
        } catch (Exception localException1) {
            HelperLog.d(TAG, "updateUser:...error:");
        } finally {
            if (mDb != null)
                mDb.close();
            if (mDbSqlite != null)
                mDbSqlite.close();
        }
        HelperLog.d(TAG, "updateUser:...result:" + result);
        return result;
    }


    /**
     * 获取用户的信息
     *
     * @param userId
     */
    public static DataUser getUserInfo(String userId)
    {
        // A null id returns at once, without opening the database.
        if (userId == null) {
            return null;
        }
        DataUser uinfo = null;
        String WHERE_USER_ID = TableUser.FIELD_USER_ID + "=?";
        String[] WHERE_USER_IDArgs = {userId};

        MideaDatabaseHelper mDbSqlite = null;
        SQLiteDatabase mDb = null;
        Cursor cursor = null;
        try {
            mDbSqlite = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            mDb = mDbSqlite.getWritableDatabase();
            String table = "Table_User";
            // A null projection returns every column; user_id is the primary key, so at most one
            // row matches.
            cursor = mDb.query(table, null, WHERE_USER_ID, WHERE_USER_IDArgs, null, null, null);
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToNext();

                // Every column is read as a string, so the NUMERIC sex comes back as text, for
                // example 1 as "1".
                String user_id = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_USER_ID));
                String name = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_NAME));
                String sex = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_SEX));
                String age = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_AGE));
                String nickName = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_NICKNAME));
                String address = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_ADDRESS));
                String email = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_EMAIL));
                String mobile = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_MOBILE));
                String phone = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_PHONE));
                String signature = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_SIGNATURE));
                String headimageurl = cursor.getString(cursor
                        .getColumnIndex(TableUser.FIELD_HEAD_IMAGE_URL));
                // The second and eleventh constructor arguments get empty strings because no
                // column of Table_User holds them.
                uinfo = new DataUser(user_id, "", name, nickName, age, sex, address, mobile, phone, email, "", signature, headimageurl);
            }
        } catch (Exception e) {
            // uinfo is assigned only after every column is read, so any exception leaves it null.
            HelperLog.log(TAG, "getUserInfo" , e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDb != null) {
                mDb.close();
            }
            if (mDbSqlite != null) {
                mDbSqlite.close();
            }
        }
        return uinfo;
    }

    public static boolean tabIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            MideaDatabaseHelper mDbSqlite = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            db = mDbSqlite.getWritableDatabase();
            // sqlite_master lists the database's tables, and count(*) always yields exactly one
            // row. The trimmed name is bound, so " Table_User " matches Table_User.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});

            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        } finally {
            // Only the cursor and the database are closed here; the helper stays open.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * A plain insert, not a replace: an existing user_id makes insert return -1, so existing users
     * go through updateUser.
     */
    public static int insertUser(DataUser mUser) {
        ContentValues values = new ContentValues();
        values.put(TableUser.FIELD_USER_ID, mUser.mUserId);
        values.put(TableUser.FIELD_NAME, mUser.mName);
        values.put(TableUser.FIELD_AGE, mUser.mAge);
        values.put(TableUser.FIELD_SEX, mUser.mSex);
        values.put(TableUser.FIELD_NICKNAME, mUser.mNickName);
        values.put(TableUser.FIELD_ADDRESS, mUser.mAddress);
        values.put(TableUser.FIELD_EMAIL, mUser.mEmail);
        values.put(TableUser.FIELD_MOBILE, mUser.mMobile);
        values.put(TableUser.FIELD_PHONE, mUser.mPhone);
        values.put(TableUser.FIELD_SIGNATURE, mUser.mPersonalSignature);
        values.put(TableUser.FIELD_HEAD_IMAGE_URL,mUser.mHeadImageUrl);
        HelperLog.i("inviteMember", "insertUser:userid=" + mUser.mUserId);
        MideaDatabaseHelper mDbSqlite = null;
        SQLiteDatabase mDb = null;
        int result = -1;
        try {
            mDbSqlite = MideaDatabaseHelper.getInstance(MainApplication.getInstance());
            mDb = mDbSqlite.getWritableDatabase();
            // Success means rowid > 0. Since user_id is the rowid, an id of 0 or below reports -1
            // even though the row was written, and a non-integer id cannot be stored.
            long success = mDb.insert(TableUser.TABLE_NAME, null, values);
            if (success > 0) {
                // Returning inside try still runs finally, so the database is closed first. result
                // is returned only after an exception.
                return 0;
            } else {
                return -1;
            }
        } catch (Exception localException1) {
            HelperLog.i("inviteMember", "insertUser:userid error");
        } finally {
            if (mDb != null)
                mDb.close();
            if (mDbSqlite != null)
                mDbSqlite.close();
        }
        return result;
    }
}
