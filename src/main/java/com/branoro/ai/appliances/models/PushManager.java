/*
 * Stores and reads push messages through the content provider at PushContentContract's URIs, using
 * static methods only, since the constructor is private. Each row belongs either to the current
 * user id or to the shared id "00000" used for push type 1. Its _id is the hash of the message
 * text joined with its receive time in milliseconds, and this key also serves as the duplicate
 * check on insert. The read methods return null, not an empty list, when nothing matches or an
 * error occurs. Every method logs exceptions and swallows them instead of throwing.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.branoro.ai.appliances.content.PushContentContract;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.notification.PushNotifier;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class PushManager {
    private static final String LOG_TAG = "PushManager";

    private PushManager() {
    }

    public static int insertSingleItem(DataPushInfo pushInfo) {
        HelperLog.log(LOG_TAG, "insertSingleItem", pushInfo.toString());
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        int id = -1;
        Cursor cursor = null;
        try {
            // Push type 1 is stored under "00000", which every query below matches along with the
            // current user id, so such rows show up for any user.
            if (pushInfo.pushType != 1) {
                values.put("user_id", String.valueOf(MainApplication.getUserId()));
            } else {
                values.put("user_id", "00000");
            }
            // The _id is the String hashCode of mMsg followed by mReceiveTimeMs, so msg "hi" with
            // time 1000 hashes the string "hi1000". The same pair always gives the same id, and
            // two different pairs whose hashes collide are treated as one row.
            values.put("_id", (pushInfo.mMsg + pushInfo.mReceiveTimeMs).hashCode());
            values.put("receive_time", pushInfo.mReceiveTime);
            values.put("msg", pushInfo.mMsg);
            values.put("is_read", pushInfo.mIsRead);
            values.put("receive_type", pushInfo.mAcceptType);

            // Computed the same way as _id above, so the duplicate query looks up exactly the key
            // about to be inserted; the two must stay in step.
            String hashCode = String.valueOf((pushInfo.mMsg + pushInfo.mReceiveTimeMs).hashCode());
            HelperLog.log(LOG_TAG, "insertSingleItem", "msg=" + pushInfo.mMsg);
            HelperLog.log(LOG_TAG, "insertSingleItem", "app receive time is:" + pushInfo.mReceiveTime);
            HelperLog.log(LOG_TAG, "insertSingleItem", "hashCode=" + hashCode);
            String selection = "_id=?";
            String[] selectionArgs = {hashCode};
            cursor = cr.query(PushContentContract.CONTENT_URI, null, selection, selectionArgs, null);
            // A null cursor is treated like an existing row: nothing is inserted, id stays -1, and
            // the notification below is skipped.
            if (cursor==null || cursor.getCount() > 0) {
                HelperLog.log(LOG_TAG, "insertSingleItem", "there is a same record exist in db!!!!!!!!!!" + pushInfo.toString());
                HelperLog.log(LOG_TAG, "insertSingleItem", values.toString());
                id = -1;
            }
            else {
                HelperLog.log(LOG_TAG, "insertSingleItem", values.toString());
                Uri uri = cr.insert(PushContentContract.CONTENT_URI, values);
                // The new row id is read from the second path segment of the Uri returned by
                // insert; for example, segments [x, 42] give 42. An empty segment leaves id at -1.
                String path = uri.getPathSegments().get(1);
                if (path == null || path.equals("")) {
                    id = -1;
                } else {
                    id = Integer.parseInt(path);
                    HelperLog.log(LOG_TAG, "insertSingleItem", "id=" + id);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null Uri or a non-numeric segment, is only
            // logged and leaves id at -1.
            HelperLog.log(LOG_TAG, "insertSingleItem", e.getMessage());
        }
        finally{
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        if (id == -1) {
            HelperLog.log(LOG_TAG, "insertSingleItem", "insert push Info in db failed:" + pushInfo.toString());
        } else {
            pushInfo.setId(String.valueOf(id));

            // A notification is sent only for a newly stored row whose mIsRead is not the string
            // "true"; duplicates and failed inserts never notify.
            if (!pushInfo.mIsRead.equals("true")) {
                PushNotifier.getInstance().notifyPush(pushInfo);
            }
        }

        return id;
    }

    /**
     * Returns the rows of the shared id and the current user whose is_read is not 'true', in
     * provider order since no sort is given; returns null when none are found or the query fails.
     */
    public static ArrayList<DataPushInfo> getUnReadInfos() {
        ArrayList<DataPushInfo> pushInfos = null;
        Cursor cursor = null;
        try {
            ContentResolver cr = MainApplication.getInstance().getContentResolver();
            // Unlike getItems, the user id is written into the selection text rather than bound as
            // an argument; for example, user 7 gives user_id in ('00000', 7) and is_read !=
            // 'true'.
            String selection = new StringBuilder("user_id in ('00000', ")
                    .append(MainApplication.getUserId()).append(") and is_read != 'true'").toString();
            cursor = cr.query(PushContentContract.CONTENT_URI, null, selection, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String msg = cursor.getString(cursor.getColumnIndex("msg"));
                    String isRead = cursor.getString(cursor.getColumnIndex("is_read"));
                    String receiptTime = cursor.getString(cursor.getColumnIndex("receive_time"));
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    int accept = cursor.getInt(cursor.getColumnIndex("receive_type"));
                    DataPushInfo item = new DataPushInfo(id, msg, isRead, receiptTime, accept);
                    HelperLog.log(LOG_TAG, "getItems", item.toString());
                    // The list is created only at the first row, so callers get null, not an empty
                    // list, when no row matches.
                    if (pushInfos == null) {
                        pushInfos = new ArrayList<>();
                    }
                    pushInfos.add(item);
                }
            }
        } catch (Exception e) {
            HelperLog.e(LOG_TAG, "getUnReadInfos exception:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return pushInfos;
    }

    /**
     * Returns every row of the shared id and the current user, newest receive_time first, or null
     * when there are none or the query fails.
     */
    public static ArrayList<DataPushInfo> getItems() {
        ArrayList<DataPushInfo> pushInfos = null;
        Cursor cursor = null;
        try {
            ContentResolver cr = MainApplication.getInstance().getContentResolver();
            String selection = "user_id in ('00000',?)";
            String[] selectionArgs = {String.valueOf(MainApplication.getUserId())};
            cursor = cr.query(PushContentContract.CONTENT_URI, null, selection, selectionArgs,
                    "receive_time DESC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String msg = cursor.getString(cursor.getColumnIndex("msg"));
                    String isRead = cursor.getString(cursor.getColumnIndex("is_read"));
                    String receiptTime = cursor.getString(cursor.getColumnIndex("receive_time"));
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    int accept = cursor.getInt(cursor.getColumnIndex("receive_type"));
                    DataPushInfo item = new DataPushInfo(id, msg, isRead, receiptTime, accept);
                    HelperLog.log(LOG_TAG, "getItems", item.toString());
                    if (pushInfos == null) {
                        pushInfos = new ArrayList<>();
                    }
                    pushInfos.add(item);
                }
            }
        } catch (Exception e) {
            HelperLog.e(LOG_TAG, "getItems exception:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return pushInfos;
    }

    /**
     * Returns one page of the same rows as getItems, from zero-based position start up to but not
     * including end.
     */
    public static ArrayList<DataPushInfo> getItemsInRange(int start, int end) {
        ArrayList<DataPushInfo> pushInfos = null;
        Cursor cursor = null;
        try {
            ContentResolver cr = MainApplication.getInstance().getContentResolver();
            String selection = "user_id in ('00000',?)";
            String[] selectionArgs = {String.valueOf(MainApplication.getUserId())};
            // The limit is carried in the sort-order string: start 10 and end 30 give receive_time
            // DESC LIMIT 20 OFFSET 10, which is rows 10 to 29 of the newest-first order.
            int count = end - start;
            String limitAndOffset = "LIMIT " + count + " OFFSET " + start;
            String orderBy = "receive_time DESC " + limitAndOffset;
            cursor = cr.query(PushContentContract.CONTENT_URI, null, selection, selectionArgs,
                    orderBy);
            if (cursor != null) {
                // This inner catch covers errors while reading rows, so items read before a
                // failure are still returned; the outer catch covers the query itself.
                try
                {
                    if(cursor.getCount() > 0)
                    {
                        while (cursor.moveToNext()) {
                            String msg = cursor.getString(cursor.getColumnIndex("msg"));
                            String isRead = cursor.getString(cursor.getColumnIndex("is_read"));
                            String receiptTime = cursor.getString(cursor.getColumnIndex("receive_time"));
                            String id = cursor.getString(cursor.getColumnIndex("_id"));
                            int accept = cursor.getInt(cursor.getColumnIndex("receive_type"));
                            DataPushInfo item = new DataPushInfo(id, msg, isRead, receiptTime, accept);
                            HelperLog.log(LOG_TAG, "getItems", item.toString());
                            if (pushInfos == null) {
                                pushInfos = new ArrayList<>();
                            }
                            pushInfos.add(item);
                        }
                    }
                } catch (Exception e) {
                    HelperLog.e(LOG_TAG, "getItems exception:" + e.getMessage());
                }
            }
        } catch (Exception e) {
            HelperLog.e(LOG_TAG, "getItems exception:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return pushInfos;
    }

    public static void clearAll() {
        try {
            ContentResolver cr = MainApplication.getInstance().getContentResolver();
            // Deletes through CLEAR_URI with no selection, so the provider decides which rows that
            // URI removes; failures are only logged.
            cr.delete(PushContentContract.CLEAR_URI, null, null);
        } catch (Exception ex) {
            HelperLog.log(LOG_TAG, "clearAll", ex.getMessage());
        }
    }

    /**
     * Marks a single row read by its _id; an id that matches no row changes nothing.
     */
    public static void setReaded(String infoId) {
        HelperLog.log(LOG_TAG, "setReaded", "push info id=" + infoId);
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        String selection = "_id=?";
        String[] selectionArgs = {infoId};
        ContentValues values = new ContentValues();
        values.put("is_read", "true");
        try {
            cr.update(PushContentContract.CONTENT_URI, values, selection, selectionArgs);
        } catch (Exception ex) {
            HelperLog.log(LOG_TAG, "setReaded", ex.getMessage());
        }
    }

    /**
     * Stores the accept type and marks the row read in one update, so a push whose accept type is
     * stored is also marked read.
     */
    public static void setAcceptType(DataPushInfo pushInfo) {
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        String selection = "_id=?";
        String[] selectionArgs = {pushInfo.getId()};
        ContentValues values = new ContentValues();
        values.put("receive_type", pushInfo.mAcceptType);
        values.put("is_read", "true");
        try {
            cr.update(PushContentContract.CONTENT_URI, values, selection, selectionArgs);
        } catch (Exception ex) {
            HelperLog.log(LOG_TAG, "setAcceptType", ex.getMessage());
        }
    }

    /**
     * Passes no selection, so this call is not limited to the current user's rows or the shared
     * id; every row the provider exposes at CONTENT_URI is marked read.
     */
    public static void setAllReaded() {
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("is_read", "true");
        try {
            cr.update(PushContentContract.CONTENT_URI, values, null, null);
        } catch (Exception ex) {
            HelperLog.log(LOG_TAG, "setAllReaded", ex.getMessage());
        }
    }
}
