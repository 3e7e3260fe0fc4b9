/*
 * Reads and writes app version records through the content provider at
 * VersionContract.CONTENT_URI, and keeps an in-memory list of update versions in step with them.
 * Rows are keyed by version_type: updateVersion, saveUpdateVersion and saveDownloadProgress select
 * on it, and the last two insert a row when no row of that type exists. The isupdate, isinstalled
 * and isvisable columns store 0 for true and 1 for false, so getVersionList and saveUpdateVersion
 * must stay in step on that encoding. mergeUpdateVersion works only on the list held by
 * MainApplication and never touches the provider.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.branoro.ai.appliances.content.VersionContract;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class VersionManager {
    private static String TAG = "VersionManager";
    public ArrayList<DataVersionInfo> versionInfos = null;

    /**
     * Returns null, not an empty list, when the query yields no rows or throws. The cursor is
     * closed in either case.
     */
    public static ArrayList<DataUpdateVersion> getVersionList( ) {
        ArrayList<DataUpdateVersion> list = null;
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(VersionContract.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int versionCode = cursor.getInt(cursor.getColumnIndex("version_code"));
                    String versionType = cursor.getString(cursor.getColumnIndex("version_type"));
                    String filename = cursor.getString(cursor.getColumnIndex("version_file_name"));
                    int totallength = cursor.getInt(cursor.getColumnIndex("version_totallength"));
                    int complete = cursor.getInt(cursor.getColumnIndex("version_complete"));
                    int isupdate = cursor.getInt(cursor.getColumnIndex("version_isupdate"));
                    int isInstalled = cursor.getInt(cursor.getColumnIndex("version_isinstalled"));
                    // A non-null version_type makes TypeManager supply the display name, and the
                    // stored version_name is used only when the type is null.
                    String versionName = versionType != null ? TypeManager.getTypeName(versionType) : cursor.getString(cursor.getColumnIndex("version_name"));
                    int isvisable = cursor.getInt(cursor.getColumnIndex("version_isvisable"));
                    int currentVersion = cursor.getInt(cursor.getColumnIndex("version_current_version"));
                    DataUpdateVersion updateVersion = new DataUpdateVersion(versionCode, versionType, versionName);
                    updateVersion.mFileName = filename;
                    updateVersion.mTotalLength = totallength;
                    updateVersion.mCompleteLength = complete;
                    // A stored 0 reads back as true, matching the 0/1 that saveUpdateVersion
                    // writes. For example, isUpdate true is saved as 0 and is read here as 0 == 0,
                    // which is true.
                    updateVersion.isUpdate = (isupdate == 0);
                    updateVersion.isInstalled = (isInstalled == 0);
                    updateVersion.isVisable = (isvisable == 0);
                    updateVersion.mCurrentVersion = currentVersion;
                    // The list is created lazily on the first row, which is why an empty result
                    // stays null.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(updateVersion);
                }
            }

        } catch (Exception ex) {
            HelperLog.logMethod(TAG, "getVersionList", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return list;

    }

    public static DataVersionInfo createVersionInfo(String typeId) {
        return new DataVersionInfo();
    }

    /**
     * Writes the same eight columns as bulkInsertVersions and updateVersion. Callers get -1 in
     * every case, whatever the insert returns.
     */
    public static int insertVersion(DataVersionInfo version) {
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("version_code", version.mVersionCode);
        v.put("version_name", version.mVersionName);
        v.put("update_time", version.mUploadTime);
        v.put("version_des", version.mDes);
        v.put("version_frame", version.mFrameVersion);
        v.put("version_size", version.mSize);
        v.put("version_type", version.mAppType);
        v.put("version_url", version.mUrl);
        cr.insert(VersionContract.CONTENT_URI, v);
        return -1;
    }

    /**
     * Builds one ContentValues per entry, in list order, and returns the row count reported by
     * bulkInsert. An empty list passes a zero-length array, and a null list throws from size().
     */
    public static int bulkInsertVersions(ArrayList<DataVersionInfo> versions) {
        int count = versions.size();
        ContentValues[] vs = new ContentValues[count];
        for (int i = 0; i < count; i++) {
            DataVersionInfo version = versions.get(i);
            ContentValues v = new ContentValues();
            v.put("version_code", version.mVersionCode);
            v.put("version_name", version.mVersionName);
            v.put("update_time", version.mUploadTime);
            v.put("version_des", version.mDes);
            v.put("version_frame", version.mFrameVersion);
            v.put("version_size", version.mSize);
            v.put("version_type", version.mAppType);
            v.put("version_url", version.mUrl);
            vs[i] = v;
        }
        int rs = MainApplication.getInstance().getContentResolver().bulkInsert(VersionContract.CONTENT_URI, vs);
        return rs;
    }

    public static int updateVersion(DataVersionInfo version) {
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("version_code", version.mVersionCode);
        v.put("version_name", version.mVersionName);
        v.put("update_time", version.mUploadTime);
        v.put("version_des", version.mDes);
        v.put("version_frame", version.mFrameVersion);
        v.put("version_size", version.mSize);
        v.put("version_type", version.mAppType);
        v.put("version_url", version.mUrl);
        // Every row whose version_type equals mAppType is rewritten, and the returned count is the
        // number of rows matched.
        String selection = "version_type=?";
        String[] selectionArgs = new String[]{version.mAppType};
        int rs = cr.update(VersionContract.CONTENT_URI, v, selection, selectionArgs);
        return rs;
    }

    public static void replaceVersions(ArrayList<DataVersionInfo> versions) {
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        if (cr != null) {
            // Deleting with a null selection clears the whole table first, so types missing from
            // the new list do not survive the bulk insert.
            cr.delete(VersionContract.CONTENT_URI,null,null);
            bulkInsertVersions(versions);
        }
    }

    /**
     * Acts as an upsert keyed on version_type. If any row of that type exists, all such rows are
     * updated; otherwise one row is inserted. Both paths return -1. Unlike updateVersion, it
     * writes the download and flag columns rather than the name, description or URL.
     */
    public static int saveUpdateVersion(DataUpdateVersion version){
        Boolean isInsert = false;
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        String selection = "version_type=?";
        String[] selectionArgs = new String[]{version.mAppType};
        Cursor cursor = cr.query(VersionContract.CONTENT_URI, null, selection, selectionArgs, null);
        try {
            if (cursor!=null&&cursor.getCount() > 0 ) {
                ContentValues cv =new ContentValues();
                cv.put("version_type",version.mAppType);
                cv.put("version_code", version.mVersion);
                cv.put("version_file_name", version.mFileName);
                cv.put("version_totallength", version.mTotalLength);
                cv.put("version_complete", version.mCompleteLength);
                // True is written as 0 and false as 1, the encoding getVersionList expects.
                cv.put("version_isinstalled", version.isInstalled ? 0 : 1);
                cv.put("version_isupdate", version.isUpdate ? 0 : 1);
                cv.put("version_isvisable", version.isVisable ? 0 : 1);
                cv.put("version_current_version", version.mCurrentVersion);
                String selection0 = "version_type=?";
                String[] selectionArgs0 = new String[]{version.mAppType};
                cr.update(VersionContract.CONTENT_URI, cv,selection0, selectionArgs0);
            }else{
                ContentValues cv = new ContentValues();
                cv.put("version_type", version.mAppType);
                cv.put("version_code", version.mVersion);
                cv.put("version_file_name", version.mFileName);
                cv.put("version_totallength", version.mTotalLength);
                cv.put("version_complete", version.mCompleteLength);
                cv.put("version_isupdate", version.isUpdate ? 0 : 1);
                cv.put("version_isinstalled", version.isInstalled ? 0 : 1);
                cv.put("version_isvisable", version.isVisable ? 0 : 1);
                cv.put("version_current_version", version.mCurrentVersion);
                cr.insert(VersionContract.CONTENT_URI, cv);
                return -1;
            }
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return -1;
    }
    /**
     * Gives the version_name of the first row whose type matches. It returns null when no row
     * matches, when the cursor is null, or when the query throws, and the exception is logged.
     */
    public static String getVersionName(String apptype){
        String[] selectionArgs = new String[]{apptype};
        String selection = "version_type=?";
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(VersionContract.CONTENT_URI, null, selection, selectionArgs, null);
            String versionName = null;
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    versionName = cursor.getString(cursor.getColumnIndex("version_name"));
                }
            }
            return versionName;
        }catch(Exception ex){
            HelperLog.logMethod(TAG,"getVersionName",ex.getMessage());
        } finally{
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    /**
     * Matching ignores case and stops at the first entry of the same type, copying the flags,
     * name, version numbers and file name onto it. mTotalLength and mCompleteLength are not
     * copied. A null mAppType never matches, so that version is always appended.
     */
    public static void mergeUpdateVersion(DataUpdateVersion version){
        ArrayList<DataUpdateVersion> list = MainApplication.getUpdateVersions();
        for (DataUpdateVersion v :list){
            if(version.mAppType !=null&&version.mAppType.equalsIgnoreCase(v.mAppType)){
                v.isInstalled =version.isInstalled;
                v.isUpdate = version.isUpdate;
                v.isVisable = version.isVisable;
                v.mAppName = version.mAppName;
                v.mVersion =version.mVersion;
                v.mCurrentVersion = version.mCurrentVersion;
                v.mFileName = version.mFileName;
                return;
            }
        }
        MainApplication.getUpdateVersions().add(version);
    }

    /**
     * 保存版本下载进度
     * @param version
     */
    public static void saveDownloadProgress(DataUpdateVersion version){
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues cv =new ContentValues();

        String selection = "version_type=?";
        String[] selectionArgs = new String[]{version.mAppType};
        Cursor cursor =null;
        try {
            cursor = cr.query(VersionContract.CONTENT_URI, null, selection, selectionArgs, null);
            // An existing row gets only its version_complete column updated; its other columns
            // keep their values.
            if (cursor!=null&&cursor.getCount() > 0 ) {
                cv.put("version_complete", version.mCompleteLength);
                cr.update(VersionContract.CONTENT_URI, cv, selection, selectionArgs);
            }else{
                cv.put("version_type",version.mAppType);
                cv.put("version_code", version.mVersion);
                cv.put("version_file_name", version.mFileName);
                cv.put("version_totallength", version.mTotalLength);
                cv.put("version_complete", version.mCompleteLength);
                // A row first created here stores 0 in all three flag columns, so getVersionList
                // reads it back with update, installed and visible all true.
                cv.put("version_isupdate",0);
                cv.put("version_isinstalled",0);
                cv.put("version_isvisable",0);
                cv.put("version_current_version", version.mCurrentVersion);
                cr.insert(VersionContract.CONTENT_URI, cv);
            }
        } catch(Exception ex) {
            HelperLog.e(TAG, ex.getMessage());
        } finally{
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
    }
}
