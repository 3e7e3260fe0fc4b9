/*
 * Static helpers that read and write device records through the application's ContentResolver,
 * using a table of device rows and a table of home/group link rows that point at them. Reads join
 * the two tables by appending "Table_Device" to the link-table URI and putting the dev_id = _id
 * join condition in the selection. Batch writes pack many devices into one ContentValues by
 * suffixing every key with the list index, and the provider then receives them in a single insert
 * or update call. resetDeviceItems compares a server device list with the local one by serial
 * number and then calls the delete, update and insert helpers in that order. Each public method
 * gets its own resolver from MainApplication, so no state is shared between calls besides the
 * logging tag.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.branoro.ai.appliances.content.DeviceUris;
import com.branoro.ai.appliances.content.HomeGroupDeviceUris;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataDeviceReactice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备操作类
 */
public class DeviceManager {

    private final static String TAG = "DeviceManager";

    /**
     * 统计设备的总数
     * @param role 角色
     * @return 统计结果
     */
    public static int countDevices(int role) {
        // Adds up the per-home counts for every home returned for this role; with no homes the
        // result stays 0.
        int totalDeviceCount = 0;
        List<DataHome> homes = HomeManager.getLocalHomeList(role);
        for (DataHome home : homes) {
            // The numeric home id is turned into a String because the link-table helper takes ids
            // as text.
            List<DataDevice> devices = HomeGroupDeviceManager.getAllDevices(String.valueOf(home.mHomeId));
            totalDeviceCount += devices.size();
        }
        return totalDeviceCount;
    }

    /**
     * 按分组和家庭获取设备列表
     */
    public static ArrayList<DataDevice> getDeviceList(int roleType, int nHomeId, int nFlag) {
        HelperLog.log(TAG, "getDeviceList", "get device list for homeid=" + nHomeId + ",groupId=" + roleType);
        // Stays null until the first row passes the flag filter, so a caller gets null rather than
        // an empty list when there is no resolver, no row, or every row is filtered out.
        ArrayList<DataDevice> dataDeviceList = null;
        DataDevice dataDeviceItem;

        String strGroupId;
        String strHomeId;
        String deviceId = null;
        String strName = null;
        byte deviceType;
        String strAppId;
        String strDescription = null;
        byte protocolVersion;
        String strActive = null;
        String strSn = null;
        short isDeviceSubType;
        String sortKey;
        // roleType is used as the group id in the query, which is why the log above labels it
        // groupId.
        strGroupId = String.valueOf(roleType);
        strHomeId = String.valueOf(nHomeId);

        ContentResolver contentResolver = MainApplication.getInstance().getContentResolver();
        if (null != contentResolver) {
            String[] projection = null;
            // The selection itself joins each link row to its device row, and the two placeholders
            // bind in order to the group id and then the home id.
            String selection = "Table_Home_Group_Device.group_id =? AND Table_Home_Group_Device.home_Id =? AND Table_Home_Group_Device.dev_id = Table_Device._id";
            String[] selectionArgs = new String[]{strGroupId, strHomeId};
            String sortOrder = null;
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(Uri.withAppendedPath(HomeGroupDeviceUris.UM_HOMEGROUP_DEVICE_URL, "Table_Device"),
                        projection, selection, selectionArgs, sortOrder);

                // An empty or null cursor skips the loop and leaves the list null.
                if (cursor != null && cursor.getCount() > 0) {
                    HelperLog.log(TAG, "dataDevice", "device count is:" + cursor.getCount());
                    while (cursor.moveToNext()) {
                        deviceId = cursor.getString(cursor.getColumnIndex("device_Id"));
                        strName = cursor.getString(cursor.getColumnIndex("device_name"));
                        // Byte.valueOf throws NumberFormatException for a null, non-numeric or
                        // out-of-range value such as "200". The catch below then stops the loop,
                        // so only the devices already gathered are returned.
                        deviceType = Byte.valueOf(cursor.getString(cursor.getColumnIndex("device_type")));
                        strAppId = cursor.getString(cursor.getColumnIndex("device_ssid"));
                        protocolVersion = Byte.valueOf(cursor.getString(cursor.getColumnIndex("protocal_version")));
                        strDescription = cursor.getString(cursor.getColumnIndex("device_description"));
                        strActive = cursor.getString(cursor.getColumnIndex("device_active"));
                        strSn = cursor.getString(cursor.getColumnIndex("device_sn"));
                        String subType = cursor.getString(cursor.getColumnIndex("device_sub_type"));
                        // A missing sub type reads as 0. A non-numeric one throws like the type
                        // above.
                        if (subType == null){
                            isDeviceSubType = Short.valueOf("0");
                        }else {
                            isDeviceSubType = Short.valueOf(subType);
                        }
                        // strHomeId is overwritten with the row's own home id, so each item's
                        // mHomeId comes from the database row rather than the parameter.
                        strHomeId = cursor.getString(cursor.getColumnIndex("home_Id"));
                        sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));

                        // With the all-devices flag every row is kept. With the active flag only
                        // rows whose device_active equals "true", ignoring case, are kept. With
                        // any other flag every row is skipped and the method returns null.
                        if (nFlag == Integer.valueOf(MainApplication.getAllDevicesFlag()).intValue()) {
                            //获取所有设备的
                        } else if (nFlag == Integer.valueOf(MainApplication.getActiveDevicesFlag()).intValue() && strActive.equalsIgnoreCase("true")) {
                            //只获取已激活的设备
                        } else {
                            continue;
                        }

                        dataDeviceItem = new DataDevice();
                        dataDeviceItem.mDeviceId = deviceId;
                        dataDeviceItem.mDeviceType = deviceType;
                        dataDeviceItem.mDeivceName = strName;
                        dataDeviceItem.mSsid = strAppId;
                        dataDeviceItem.mProtocolVersion = protocolVersion;
                        dataDeviceItem.mDeviceDescription = strDescription;
                        dataDeviceItem.mDeviceSubType = isDeviceSubType;
                        dataDeviceItem.mActiveStatus = strActive;
                        dataDeviceItem.mSn = strSn;
                        dataDeviceItem.mHomeId = strHomeId;
                        dataDeviceItem.mSortKey = sortKey;
                        HelperLog.log(TAG, "dataDevice", dataDeviceItem.toString());
                        if (null == dataDeviceList) {
                            dataDeviceList = new ArrayList<DataDevice>();
                        }
                        dataDeviceList.add(dataDeviceItem);
                    }
                }
            } catch (Exception e) {
                // Any failure in the read is only logged. The method then returns whatever list
                // had been built before the failing row.
                HelperLog.log(TAG, "getDeviceList", e.getMessage());
            } finally {
                // The finally block closes the cursor on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return dataDeviceList;
    }

    /**
     * 插入设备到本地数据库
     */
    public static ArrayList<DataDevice> insertDeviceLocal(ArrayList<DataDevice> dataDeviceList, String strActive) {
        // Remains null unless the provider's returned URI names at least one serial.
        ArrayList<DataDevice> dataDeviceConfigList = null;
        String strSn;
        byte deviceType;
        String strName = null;
        String strAppId;
        String strDescription;
        byte protocolVersion;
        String strHomeId;
        short isDeviceSubType;
        DataDevice dataDeviceItem;
        String deviceId;

        // One ContentValues carries every device. Keys get the list index appended, so two devices
        // produce device_Id0 … group_id0 and device_Id1 … group_id1. strActive is applied to all
        // devices in place of each item's own mActiveStatus.
        ContentValues values = new ContentValues();
        // The system group list is fetched once and reused for each device's type lookup in the
        // loop.
        ArrayList<Bundle> systemGroups = HomeGroupDeviceManager.getSystemGroupDeviceTypes();
        for (int i = 0; i < dataDeviceList.size(); i++) {
            dataDeviceItem = dataDeviceList.get(i);
            HelperLog.log(TAG, "insertDeviceLocal", dataDeviceItem.toString() + " ,active = " + strActive);
            deviceId = dataDeviceItem.mDeviceId;
            strName = dataDeviceItem.mDeivceName;
            deviceType = dataDeviceItem.mDeviceType;
            strAppId = dataDeviceItem.mSsid;
            protocolVersion = dataDeviceItem.mProtocolVersion;
            strDescription = dataDeviceItem.mDeviceDescription;
            strSn = dataDeviceItem.mSn;
            strHomeId = dataDeviceItem.mHomeId;
            isDeviceSubType = dataDeviceItem.mDeviceSubType;

            values.put("device_Id" + i, deviceId);
            values.put("device_name" + i, strName);
            values.put("device_ssid" + i, strAppId);
            values.put("device_type" + i, deviceType);
            values.put("protocal_version" + i, protocolVersion);
            values.put("device_description" + i, strDescription);
            values.put("device_active" + i, strActive);
            values.put("device_sn" + i, strSn);
            values.put("home_Id" + i, strHomeId);
            values.put("device_sub_type" + i, isDeviceSubType);
            // the home's system group that lists its type
            values.put("group_id" + i, systemGroupOf(systemGroups, deviceType));
            // The logged values grow each pass, because the same ContentValues accumulates every
            // device so far.
            HelperLog.log(TAG, "insertDeviceLocal", "values=" + values.toString());
        }
        ContentResolver contentResolver = MainApplication.getInstance().getContentResolver();
        if (null != contentResolver) {
            // The insert goes to the "Table_Device/CONFIG" path, and the URI it returns is
            // expected to carry the serials of the devices that were stored.
            Uri uri = contentResolver.insert(Uri.withAppendedPath(HomeGroupDeviceUris.UM_HOMEGROUP_DEVICE_URL, "Table_Device/CONFIG"), values);
            HelperLog.log(TAG, "insertDeviceLocal", uri.toString());
            String[] arrSn = getSnArray(uri);
            // getSnArray puts an empty string at index 0 because the text after "CONFIG" starts
            // with "/". A length above 1 therefore means at least one serial is present, and the
            // loop starts at 1.
            if (arrSn != null && arrSn.length > 1) {
                if (null == dataDeviceConfigList) {
                    dataDeviceConfigList = new ArrayList<DataDevice>();
                }
                strSn = null;
                // Each returned serial adds the first input device whose mSn matches it, ignoring
                // case. A serial with no match adds nothing, and a serial repeated in the URI adds
                // its device twice.
                for (int i = 1; i < arrSn.length; i++) {
                    strSn = arrSn[i];
                    HelperLog.log(TAG, "insertDeviceLocal", "sn " + i + "=" + strSn);
                    for (int j = 0; j < dataDeviceList.size(); j++) {
                        if (dataDeviceList.get(j).mSn.equalsIgnoreCase(strSn)) {
                            dataDeviceConfigList.add(dataDeviceList.get(j));
                            HelperLog.log(TAG, "insertDeviceLocal", "config success device:" + dataDeviceList.get(j).toString());
                            break;
                        }
                    }
                }
            } else {
                HelperLog.log(TAG, "insertDeviceLocal", "arrSn size is 0");
            }
        }
        // The result holds only the devices the provider reported back, in the order of the
        // serials in the URI.
        return dataDeviceConfigList;
    }

    private static String[] getSnArray(Uri uri) {
        HelperLog.log(TAG, "getSnArray", "uri:" + uri);
        String[] split = uri.toString().split("CONFIG");
        String[] arrSn = null;
        if (split != null && split.length > 1) {
            HelperLog.log(TAG, "getSnArray", "sn string:" + split[1]);
            arrSn = split[1].split("/");
        }
        return arrSn;
    }

    /**
     * 设备刷新
     */
    public static void resetDeviceItems(ArrayList<DataDevice> deviceList, String homeId) {
        // deviceList is the server's view of one home, and the local rows for that home are
        // reconciled against it.
        HelperLog.log(TAG, "resetDeviceItems", "get device list from server for homeid=" + homeId);
        for (int i = 0; i < deviceList.size(); i++) {
            HelperLog.log(TAG, "resetDeviceItems", deviceList.get(i).toString());
        }

        // getDeviceListLocal never returns null, so the loops below need no null check.
        ArrayList<DataDevice> deviceListLocal = getDeviceListLocal(homeId);
        HelperLog.log(TAG, "resetDeviceItems", "getDeviceListLocal for homeid=" + homeId);
        for (int i = 0; i < deviceListLocal.size(); i++) {
            HelperLog.log(TAG, "resetDeviceItems", deviceListLocal.get(i).toString());
        }

        // Reset for every local device so that a match from a previous local item does not carry
        // over.
        Boolean isMatchedSn = false;
        ArrayList<String> toDeleteSns = new ArrayList<String>();
        ArrayList<DataDevice> toUpdateList = new ArrayList<DataDevice>();
        DataDevice dataDeviceLocal;//本地的
        DataDevice dataDeviceRemote;//远程的
        // A copy is made so that matched server devices can be removed without changing the
        // caller's list. What is left after the loop is the set of server devices with no local
        // counterpart, and these are inserted.
        ArrayList<DataDevice> newList = new ArrayList<DataDevice>(deviceList);

        for (int i = 0; i < deviceListLocal.size(); i++) {
            dataDeviceLocal = deviceListLocal.get(i);
            isMatchedSn = false;
            for (int j = 0; j < newList.size(); j++) {
                dataDeviceRemote = newList.get(j);
                // Serials are compared ignoring case. Removing the match means each server device
                // pairs with at most one local device. If two local rows share a serial, the
                // second finds no match and is queued for deletion when it is active.
                if (dataDeviceRemote.mSn.equalsIgnoreCase(dataDeviceLocal.mSn)) {
                    isMatchedSn = true;
                    toUpdateList.add(dataDeviceRemote);
                    newList.remove(j);
                    break;
                }
            }
            // Only an unmatched local device whose status is exactly "true", compared
            // case-sensitively, is deleted. Unmatched inactive local devices are left in place.
            if (!isMatchedSn && "true".equals(dataDeviceLocal.mActiveStatus)) {
                HelperLog.log(TAG, "resetDeviceItems", "delete local active device:" + dataDeviceLocal.toString());
                toDeleteSns.add(dataDeviceLocal.mSn);
            }
        }

        // The three writes run only after the whole comparison, so each list is complete. Each
        // helper does nothing when its list is empty.
        deleteDevicesBySn(toDeleteSns);
        updateDeviceItems(toUpdateList);
        insertDeviceItems(newList, homeId);

        // These logs describe what was written and run after the writes, not before them.
        HelperLog.log(TAG, "resetDeviceItems", "delete device list");
        for (int p = 0; p < toDeleteSns.size(); p++) {
            HelperLog.log(TAG, "resetDeviceItems", toDeleteSns.get(p).toString());
        }
        HelperLog.log(TAG, "resetDeviceItems", "update device list");
        for (int p = 0; p < toUpdateList.size(); p++) {
            HelperLog.log(TAG, "resetDeviceItems", toUpdateList.get(p).toString());
        }
        HelperLog.log(TAG, "resetDeviceItems", "insert device list");
        for (int p = 0; p < newList.size(); p++) {
            HelperLog.log(TAG, "resetDeviceItems", newList.get(p).toString());
        }
    }

    /**
     * Stores server devices that were not present locally, using the same index-suffixed key
     * scheme as insertDeviceLocal. It writes to the plain "Table_Device" path, not the CONFIG one,
     * and ignores the returned URI.
     */
    private static void insertDeviceItems(ArrayList<DataDevice> dataDeviceList, String homeId) {
        HelperLog.log(TAG, "insertDeviceItems", "dataDeviceList size is:" + dataDeviceList.size());
        HelperLog.log(TAG, "insertDeviceItems", "homeid=" + homeId);
        // An empty list causes no provider call at all.
        if (dataDeviceList.size() > 0) {
            ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
            DataDevice dataItem;
            String deviceId;
            String strName;
            String strAppId;
            String strActive;
            byte deviceType;
            String strSn;
            ContentValues contentValues = new ContentValues();
            ArrayList<Bundle> systemGroups = HomeGroupDeviceManager.getSystemGroupDeviceTypes();
            for (int i = 0; i < dataDeviceList.size(); i++) {
                dataItem = dataDeviceList.get(i);
                HelperLog.log(TAG, "insertDeviceItems", "deviceItem:" + dataItem);
                deviceId = dataItem.mDeviceId;
                strName = dataItem.mDeivceName;
                deviceType = dataItem.mDeviceType;
                strAppId = dataItem.mSsid;
                strActive = dataItem.mActiveStatus;
                strSn = dataItem.mSn;
                short isDeviceSubType = dataItem.mDeviceSubType;

                contentValues.put("device_active" + i, strActive);
                contentValues.put("device_description" + i, dataItem.mDeviceDescription);
                contentValues.put("device_Id" + i, deviceId);
                contentValues.put("device_name" + i, strName);
                contentValues.put("device_ssid" + i, strAppId);
                contentValues.put("protocal_version" + i, dataItem.mProtocolVersion);
                contentValues.put("device_type" + i, deviceType);
                contentValues.put("device_sn" + i, strSn);
                contentValues.put("device_sub_type" + i, isDeviceSubType);
                // Every device is stored under the homeId parameter, not the item's own mHomeId.
                contentValues.put("home_Id" + i, homeId);
                // and in the system group that lists its type
                contentValues.put("group_id" + i, systemGroupOf(systemGroups, deviceType));
            }
            resolvers.insert(Uri.withAppendedPath(HomeGroupDeviceUris.UM_HOMEGROUP_DEVICE_URL, "Table_Device"), contentValues);
        }
    }

    /** The id of the system group that lists the device type, or null. */
    private static String systemGroupOf(ArrayList<Bundle> systemGroups, byte deviceType) {
        // There is no break, so the last group that lists the type wins. For example, if group A
        // lists types {1,2}, group B lists {2}, and deviceType is 2, B's id is returned. A group
        // without a "device_type" array is skipped.
        String groupId = null;
        for (Bundle group : systemGroups) {
            byte[] groupTypes = group.getByteArray("device_type");
            for (int t = 0; groupTypes != null && t < groupTypes.length; t++) {
                if (groupTypes[t] == deviceType) {
                    groupId = group.getString("group_id");
                }
            }
        }
        return groupId;
    }

    /**
     * All queued serials go into one delete call as its selection arguments against the
     * "device_sn=?" clause.
     */
    private static void deleteDevicesBySn(ArrayList<String> deviceSnList) {
        if (deviceSnList.size() > 0) {
            ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
            String[] whereArgs = new String[deviceSnList.size()];
            for (int i = 0; i < deviceSnList.size(); i++) {
                whereArgs[i] = deviceSnList.get(i);
            }
            String where = "device_sn=?";
            resolvers.delete(Uri.withAppendedPath(HomeGroupDeviceUris.UM_HOMEGROUP_DEVICE_URL, "Table_Device"), where, whereArgs);
        }
    }

    /**
     * Rewrites the device fields of each server device that already exists locally, using
     * index-suffixed keys. whereArgs[i] holds the serial of the item whose keys end in i. The
     * ssid, protocol version and home id are not sent.
     */
    private static void updateDeviceItems(ArrayList<DataDevice> dataDeviceList) {

        if (dataDeviceList.size() > 0) {
            ContentValues values = new ContentValues();
            ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
            String where = "device_sn=?";
            String[] whereArgs;

            String deviceId;
            String strName;
            String strActive;
            byte deviceType;
            String strSn;

            whereArgs = new String[dataDeviceList.size()];
            for (int i = 0; i < dataDeviceList.size(); i++) {
                // String.valueOf turns a null serial into the text "null".
                whereArgs[i] = String.valueOf(dataDeviceList.get(i).mSn);

                DataDevice dataItem = dataDeviceList.get(i);
                deviceId = dataItem.mDeviceId;
                strName = dataItem.mDeivceName;
                deviceType = dataItem.mDeviceType;
                strActive = dataItem.mActiveStatus;
                strSn = dataItem.mSn;
                short isDeviceSubType = dataItem.mDeviceSubType;

                values.put("device_active" + i, strActive);
                values.put("device_description" + i, dataItem.mDeviceDescription);
                values.put("device_Id" + i, deviceId);
                values.put("device_name" + i, strName);
                values.put("device_sn" + i, strSn);
                values.put("device_type" + i, deviceType);
                values.put("device_sub_type" + i, isDeviceSubType);
            }
            resolvers.update(DeviceUris.UM_DEVICES_URL_UPDATE, values, where, whereArgs);
        }
    }

    /**
     * Reads every device linked to homeId, whatever its group. Never returns null. A type or
     * version that fails to parse is read as 0. If a row fails otherwise, the devices gathered
     * before it are returned. mHomeId is not set on the items.
     */
    private static ArrayList<DataDevice> getDeviceListLocal(String homeId) {
        DataDevice dataDeviceItem;
        ArrayList<DataDevice> dataDeviceList = new ArrayList<DataDevice>();
        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
        if (null != resolvers) {
            Cursor cursor = null;
            try {
                String[] projection = null;
                // Unlike getDeviceList, there is no group condition here, so every link row for
                // the home contributes its device.
                String select = "Table_Home_Group_Device.dev_id=Table_Device._id AND Table_Home_Group_Device.home_Id =?";
                String[] whereArgs = new String[]{homeId};
                cursor = resolvers.query(Uri.withAppendedPath(HomeGroupDeviceUris.UM_HOMEGROUP_DEVICE_URL, "Table_Device"), projection, select, whereArgs, null);
                String deviceId;
                String strName;
                byte deviceType;
                String strAppId;
                byte protocolVersion;
                String strDescription;
                String strActive;
                String strSn;

                String sortKey;
                String isDeviceSubType;
                short deviceSubType;
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        deviceId = cursor.getString(cursor.getColumnIndex("device_Id"));
                        strName = cursor.getString(cursor.getColumnIndex("device_name"));
                        // The defaults of 0 survive a parse failure. Both parses share one try
                        // block, so if the type fails the version is never parsed. A row with type
                        // "abc" and version "3" therefore ends up with both values set to 0.
                        deviceType = 0;
                        protocolVersion = 0;
                        try {
                            deviceType = Byte.valueOf(cursor.getString(cursor.getColumnIndex("device_type")));
                            protocolVersion = Byte.valueOf(cursor.getString(cursor.getColumnIndex("protocal_version")));
                        } catch (NumberFormatException e) {
                            HelperLog.log(TAG, "getDeviceListLocal", e.getMessage());
                        }
                        strAppId = cursor.getString(cursor.getColumnIndex("device_ssid"));
                        strDescription = cursor.getString(cursor.getColumnIndex("device_description"));
                        strActive = cursor.getString(cursor.getColumnIndex("device_active"));
                        sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
                        strSn = cursor.getString(cursor.getColumnIndex("device_sn"));
                        isDeviceSubType = cursor.getString(cursor.getColumnIndex("device_sub_type"));
                        // A null sub type becomes 0. A non-numeric sub type throws outside the
                        // inner try and ends the whole read through the outer catch.
                        if (isDeviceSubType == null){
                            deviceSubType = Short.valueOf("0");
                        }else {
                            deviceSubType = Short.valueOf(isDeviceSubType);
                        }
                        dataDeviceItem = new DataDevice();
                        dataDeviceItem.mDeviceId = deviceId;
                        dataDeviceItem.mDeviceType = deviceType;
                        dataDeviceItem.mDeivceName = strName;
                        dataDeviceItem.mSsid = strAppId;
                        dataDeviceItem.mProtocolVersion = protocolVersion;
                        dataDeviceItem.mDeviceDescription = strDescription;
                        dataDeviceItem.mDeviceSubType = deviceSubType;
                        dataDeviceItem.mActiveStatus = strActive;
                        dataDeviceItem.mSn = strSn;
                        dataDeviceItem.mSortKey = sortKey;
                        dataDeviceList.add(dataDeviceItem);
                    }
                }
            } catch (Exception e) {
                // Returning from the catch still runs the finally block, so the cursor is closed
                // before the partial list leaves the method.
                return dataDeviceList;
            } finally {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return dataDeviceList;
    }

    /**
     * Finds the row by mReferSn, not mSn, stores mDeviceId on it and marks it active. It returns 0
     * when at least one row changed and -1 otherwise. Provider exceptions are not caught here.
     */
    public static int updateDeviceActive(DataDevice dataDev) {
        int nResult = 0;
        HelperLog.log(TAG, "updateDeviceActive", dataDev.toString());
        String where = "device_sn=?";
        String[] whereArgs = new String[]{dataDev.mReferSn};
        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("device_Id", dataDev.mDeviceId);
        values.put("device_active", "true");
        int rows = resolvers.update(DeviceUris.UM_DEVICE_URL, values, where, whereArgs);
        if (rows > 0) {
            HelperLog.log(TAG, "updateDeviceActive", "update success," + values.toString());
        } else {
            nResult = -1;
        }
        return nResult;
    }

    /**
     * Renames by device id and returns 0 if any row changed, -1 if none did.
     */
    public static int updateDeviceName(DataDevice dataDev) {
        int nResult = 0;
        String deviceId = dataDev.mDeviceId;

        String where = "device_Id=?";
        String[] whereArgs = new String[]{deviceId};
        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("device_name", dataDev.mDeivceName);
        int rows = resolvers.update(DeviceUris.UM_DEVICE_URL, values, where, whereArgs);
        if (rows <= 0) {
            nResult = -1;
        }
        return nResult;
    }

    /**
     * Same as updateDeviceName, but matches the row by serial.
     */
    public static int updateDeviceNameBySn(DataDevice dataDev) {
        int nResult = 0;
        String deviceSn = dataDev.mSn;

        String where = "device_sn=?";
        String[] whereArgs = new String[]{deviceSn};
        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("device_name", dataDev.mDeivceName);
        int rows = resolvers.update(DeviceUris.UM_DEVICE_URL, values, where, whereArgs);
        if (rows <= 0) {
            nResult = -1;
        }
        return nResult;
    }

    /**
     * Replaces the stored device id of the row with this serial and returns 0 or -1 based on the
     * number of rows changed.
     */
    public static int updateDeviceIdBySn(DataDevice dataDev) {
        int nResult = 0;
        String deviceSn = dataDev.mSn;
        String deviceId = dataDev.mDeviceId;

        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
        String where = "device_sn=?";
        String[] whereArgs = new String[]{deviceSn};

        ContentValues values = new ContentValues();
        values.put("device_Id", deviceId);
        int rows = resolvers.update(DeviceUris.UM_DEVICE_URL, values, where, whereArgs);
        if (rows <= 0) {
            nResult = -1;
        }
        return nResult;
    }

    /**
     * Reads the device row's _id first, because the link rows refer to that _id. The device row is
     * then deleted, followed by its link rows for this home only. Links to other homes are kept.
     * The result is 0 only when a link row was removed. The outcome of the device-row delete is
     * only logged. A missing device or an exception leaves -1.
     */
    public static int deleteDeviceForRemote(String homeId, String deviceId) {
        HelperLog.log(TAG, "deleteDeviceForRemote", "homeid=" + homeId + ",deviceid=" + deviceId);
        int nResult = -1;
        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
        String[] projection = null;
        String whereArgs = "device_Id=? ";
        String[] whereDeviceArgs = new String[]{deviceId};
        String sortOrder = null;
        String strId = null;
        Cursor cursor = null;
        try {
            cursor = resolvers.query(DeviceUris.UM_DEVICE_URL, projection, whereArgs, whereDeviceArgs, sortOrder);

            if (cursor != null && cursor.getCount() > 0) {
                // Moves to the first matching row, and only that row's _id is used for the link
                // delete.
                cursor.moveToNext();
                strId = cursor.getString(cursor.getColumnIndex("_id"));
                int res = resolvers.delete(DeviceUris.UM_DEVICE_URL, whereArgs, whereDeviceArgs);
                if (res > 0) {
                    HelperLog.log(TAG, "deleteDeviceForRemote", "delete table device success:");
                } else {
                    HelperLog.log(TAG, "deleteDeviceForRemote", "delete table device failed:");
                }
                String whereGroupArgs = "dev_id=? AND home_Id=? ";
                // strId was read before the device row was deleted, so it is still usable for the
                // link delete.
                String[] whereGroupDeviceArgs = new String[]{String.valueOf(strId), homeId};
                int resDevice = resolvers.delete(HomeGroupDeviceUris.UM_HOMEGROUP_DEVICE_URL, whereGroupArgs, whereGroupDeviceArgs);
                if (resDevice > 0) {
                    HelperLog.log(TAG, "deleteDeviceForRemote", "delete table homegroupdevice success:");
                    nResult = 0;
                } else {
                    HelperLog.log(TAG, "deleteDeviceForRemote", "delete table homegroupdevice failed:");
                }
            }
        } catch (Exception e) {
            HelperLog.log(TAG, "deleteDeviceForRemote", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return nResult;
    }

    /**
     * Works like deleteDeviceForRemote but looks the device up by serial and does not log the
     * delete results. It returns 0 only if a link row for this home was removed.
     */
    public static int deleteDeviceForLocal(String homeId, String deviceSn) {
        int nResult = -1;
        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
        String[] projection = null;
        String whereArgs = "device_sn=? ";
        String[] whereDeviceArgs = new String[]{deviceSn};
        String sortOrder = null;
        String strId = null;
        Cursor cursor = null;
        try {
            cursor = resolvers.query(DeviceUris.UM_DEVICE_URL, projection, whereArgs, whereDeviceArgs, sortOrder);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                strId = cursor.getString(cursor.getColumnIndex("_id"));
                resolvers.delete(DeviceUris.UM_DEVICE_URL, whereArgs, whereDeviceArgs);

                String whereGroupArgs = "dev_id=? AND home_Id=? ";
                String[] whereGroupDeviceArgs = new String[]{String.valueOf(strId), homeId};
                int resDevice = resolvers.delete(HomeGroupDeviceUris.UM_HOMEGROUP_DEVICE_URL, whereGroupArgs, whereGroupDeviceArgs);
                if (resDevice > 0) {
                    nResult = 0;
                }
            }
        } catch (Exception e) {
            HelperLog.log(TAG, "deleteDeviceForLocal", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return nResult;
    }

    /**
     * Moves a device from its old home to a new one. If the new home exists locally, every link
     * row for the device is re-pointed to it, whatever home each row had. Otherwise the device row
     * and its old-home links are deleted. Nothing happens when the device id is unknown.
     */
    public static void removeDeviceItem(DataDeviceReactice dataDevRep) {
        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();
        String oldHomeId = dataDevRep.mOldHomeId;
        String newHomeId = dataDevRep.mNewHomeId;
        String deviceId = dataDevRep.mDeviceId;

        String whereArgs = "device_Id=?";
        String[] whereDeviceArgs = new String[]{deviceId};
        Cursor cursor = null;
        try {
            cursor = resolvers.query(DeviceUris.UM_DEVICE_URL, null, whereArgs, whereDeviceArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                String strId = null;
                cursor.moveToNext();
                strId = cursor.getString(cursor.getColumnIndex("_id"));
                if (HomeManager.isHomeExist(newHomeId)) {
                    HelperLog.log(TAG, "removeDeviceItem", "new home with id = " + newHomeId + " exist in db,update table homeGroupDevice");
                    String whereGroupArgs = "dev_id=?";
                    String[] whereGroupDeviceArgs = new String[]{strId};

                    ContentValues values = new ContentValues();
                    values.put("home_Id", newHomeId);
                    resolvers.update(HomeGroupDeviceUris.UM_HOMEGROUP_DEVICE_URL, values, whereGroupArgs, whereGroupDeviceArgs);

                } else {
                    HelperLog.log(TAG, "removeDeviceItem", "new home with id = " + newHomeId + "do not exist in db,delete device & homeGroupDevice!");
                    // deleteDeviceForRemote runs its own query by device id, and its -1 or 0
                    // result is not checked here.
                    deleteDeviceForRemote(oldHomeId, deviceId);
                }
            } else {
                HelperLog.log(TAG, "removeDeviceItem", "device is not exist in db:" + dataDevRep.toString());
            }
        } catch (Exception e) {
            HelperLog.log(TAG, "removeDeviceItem", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * The caller chooses which column to set, and that column is written for rows with this device
     * id. It returns 0 when any row changed. No match or any exception gives -1.
     */
    public static int updateDevice(String deviceId, String column, String strUser) {
        int nResult = -1;
        try {
            String whereArgs = "device_Id=?";
            String[] whereDeviceArgs = new String[]{deviceId};

            ContentValues values = new ContentValues();
            values.put(column, strUser);
            int rows = MainApplication.getInstance().getContentResolver().update(DeviceUris.UM_DEVICE_URL, values, whereArgs, whereDeviceArgs);
            if (rows > 0) {
                nResult = 0;
            }
        } catch (Exception e) {
            HelperLog.log(TAG, "updateDevice", e.getMessage());
        }

        return nResult;
    }

    /**
     * Returns the first row with this serial, or null when there is none. Unlike
     * getDeviceListLocal, a bad type or version is not defaulted: the NumberFormatException is
     * logged and null is returned. mHomeId is left unset.
     */
    public static DataDevice getDeviceInfo(String deviceSn) {
        ContentResolver resolvers = MainApplication.getInstance().getContentResolver();

        String whereArgs = "device_sn=?";
        String[] whereDeviceArgs = new String[]{deviceSn};
        Cursor cursor = null;
        try {
            cursor = resolvers.query(DeviceUris.UM_DEVICE_URL, null,
                    whereArgs, whereDeviceArgs, null);

            String strAppId = null;
            String deviceId = null;
            String strDeviceName = null;
            byte deviceType;
            String strDescription = null;
            byte protocolVersion;
            String strActive = null;
            String strSn = null;
            String sortKey = null;
            short isDeviceSubType;
            DataDevice dataDevice = null;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                deviceId = cursor.getString(cursor.getColumnIndex("device_Id"));
                strDeviceName = cursor.getString(cursor.getColumnIndex("device_name"));
                deviceType = Byte.valueOf(cursor.getString(cursor.getColumnIndex("device_type")));
                sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
                strAppId = cursor.getString(cursor.getColumnIndex("device_ssid"));
                protocolVersion = Byte.valueOf(cursor.getString(cursor.getColumnIndex("protocal_version")));
                strDescription = cursor.getString(cursor.getColumnIndex("device_description"));
                strActive = cursor.getString(cursor.getColumnIndex("device_active"));
                strSn = cursor.getString(cursor.getColumnIndex("device_sn"));
                String subType = cursor.getString(cursor.getColumnIndex("device_sub_type"));
                if (subType == null){
                    subType = "0";
                }
                isDeviceSubType = Short.valueOf(subType);
                dataDevice = new DataDevice();
                dataDevice.mDeviceId = deviceId;
                dataDevice.mDeviceType = deviceType;
                dataDevice.mDeivceName = strDeviceName;
                dataDevice.mSsid = strAppId;
                dataDevice.mProtocolVersion = protocolVersion;
                dataDevice.mDeviceDescription = strDescription;
                dataDevice.mDeviceSubType = isDeviceSubType;
                dataDevice.mActiveStatus = strActive;
                dataDevice.mSn = strSn;
                dataDevice.mSortKey = sortKey;
            }
            // Returning from inside the try still lets the finally block close the cursor.
            return dataDevice;
        } catch (Exception e) {
            HelperLog.log(TAG, "getDeviceInfo", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }
}
