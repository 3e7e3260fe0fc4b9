/*
 * Reads, writes and synchronizes appliance groups through the app's content resolver, using the
 * columns group_id, group_name, group_eng_name and is_system_group. getGroupList joins groups with
 * the home-group-device table and attaches each group's devices, merging rows that share a group
 * id through mergeIntoList, while getGroupName looks up a single localized name. updateGroupTable
 * compares an incoming list with getAllGroups, then calls deleteGroupItems, updateGroupItems and
 * insertMultiGroup in that order. The batch writes pack several groups into one ContentValues by
 * suffixing each column name with the list index, so each batch is a single call on
 * GroupUris.MULTI_URI.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.content.GroupUris;
import com.branoro.ai.appliances.content.ContentUris;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/**
 * Only static helpers are declared and no instance state is kept; TAG labels the log lines.
 */
public class GroupManager implements IResult {
    private final static String TAG = "GroupManager";

    /**
     * Returns the groups of the given home together with their devices.
     *
     * @param homeId the home id
     * @return the group list, or null if there is none
     */
    public static ArrayList<DataGroup> getGroupList(int homeId) {
        HelperLog.log(TAG, "getGroupList", "homeId=" + homeId);

        // Stays null until the first row is read, so a missing resolver, an empty cursor or an
        // exception before any row yields null rather than an empty list.
        ArrayList<DataGroup> groupList = null;
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        Cursor cursorGroup = null;
        if (cr == null) {
            return groupList;
        }

        // The two placeholders bind homeId and the literal "-1" for dev_id, in that order, and the
        // selection also equates group_id across Table_Home_Group_Device and Table_Group.
        String[] selectionArgs = {String.valueOf(homeId), "-1"};
        String where = "home_Id =? AND Table_Home_Group_Device.group_id = Table_Group.group_id AND dev_id=?";

        Uri groupListUri = Uri.withAppendedPath(ContentUris.CONTENT_URI, "Table_Group");

        try {
            cursorGroup = cr.query(groupListUri, null, where, selectionArgs, null);
            if (cursorGroup != null && cursorGroup.getCount() > 0) {
                HelperLog.log(TAG, "getGroupList", "group count=" + cursorGroup.getCount());

                while (cursorGroup.moveToNext()) {
                    int groupId = cursorGroup.getInt(cursorGroup.getColumnIndex("group_id"));
                    String groupName = cursorGroup.getString(cursorGroup.getColumnIndex("group_name"));
                    // A Chinese locale keeps group_name, and any other locale replaces it with
                    // group_eng_name from the same row.
                    if (!Util.checkChineseLanguage()) {
                        HelperLog.log(TAG, "getGroupList", "English eviroment!");
                        groupName = cursorGroup.getString(cursorGroup.getColumnIndex("group_eng_name"));
                    }
                    cursorGroup.getString(cursorGroup.getColumnIndex("is_system_group"));
                    // The role and the device list are queried once per row, so each group row
                    // costs two further lookups; the role depends only on homeId and the current
                    // user id.
                    int userRole = AcountManager.queryRole(homeId, MainApplication.getUserId());
                    ArrayList<DataDevice> deviceList = DeviceManager.getDeviceList(groupId, homeId, userRole);
                    DataGroup groupInfo = new DataGroup(groupId, groupName);
                    groupInfo.mDeviceList = deviceList;
                    HelperLog.log(TAG, "groupList", groupInfo.toString());
                    // merge the group list with same groupId
                    if (groupList == null) {
                        groupList = new ArrayList<DataGroup>();
                    }
                    // A row whose group id is already listed adds its devices to the earlier entry
                    // instead of adding a second DataGroup: rows for group 3 with devices A and B,
                    // then group 3 with C, give one group 3 holding A, B and C.
                    if (!mergeIntoList(groupInfo, groupList)) {
                        groupList.add(groupInfo);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged, not rethrown, so groups gathered before the failure are
            // still returned, and the finally block closes the cursor either way.
            HelperLog.log(TAG, "getGroupList", e.getMessage());
        } finally {
            if (cursorGroup != null) {
                cursorGroup.close();
            }
        }

        return groupList;
    }

    /**
     * get the group name
     *
     * @param groupId the group id, optionally prefixed with "0x"
     * @return the group name in the current language, or null
     */
    public static String getGroupName(String groupId) {
        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        String groupName = null;
        String groupIntId = groupId;
        // groupId must not be null, since indexOf runs before the try block. Only a leading "0x"
        // is stripped, so "0x1A" becomes the argument "1A" with no hex conversion, while "x0x1" is
        // passed unchanged.
        if (groupIntId.indexOf("0x") == 0) {
            groupIntId = groupIntId.substring(2);
        }
        String[] selectionArgs = {groupIntId};
        String where = "group_id=?";
        Cursor groupCursor = null;
        try {
            groupCursor = cr.query(GroupUris.CONTENT_URI, null, where, selectionArgs, null);
            if (groupCursor != null && groupCursor.getCount() > 0) {
                // Only the first matching row is read, so any further rows with the same id are
                // ignored.
                groupCursor.moveToNext();
                if (Util.checkChineseLanguage()) {
                    groupName = groupCursor.getString(groupCursor.getColumnIndex("group_name"));
                } else {
                    groupName = groupCursor.getString(groupCursor.getColumnIndex("group_eng_name"));
                }
            }
        } catch (Exception e) {
            HelperLog.log(TAG, "getGroupName, Exception", e.getMessage());
            // Returning null here matches the no-row result, so a caller sees failure and absence
            // the same way.
            return null;
        } finally {
            if (groupCursor != null && !groupCursor.isClosed()) {
                groupCursor.close();
            }
        }
        return groupName;
    }

    /**
     * Returns true after appending srcGroup's devices to the first entry in destList with the same
     * id; false means the caller must add srcGroup itself. Both device lists must be non-null for
     * addAll.
     */
    private static boolean mergeIntoList(DataGroup srcGroup, ArrayList<DataGroup> destList) {
        boolean gotGroup = false;

        for (int index = 0; index < destList.size(); index++) {
            if (srcGroup.mGroupId == destList.get(index).mGroupId) {
                gotGroup = true;
                destList.get(index).mDeviceList.addAll(srcGroup.mDeviceList);
                break;
            }
        }

        return gotGroup;
    }

    /**
     * Returns 0 on success, or 1 when there is no resolver or the provider returns no Uri. For two
     * groups the values hold group_id0, group_name0, is_system_group0, device_type0,
     * group_eng_name0, then the same five keys ending in 1, all sent in one insert.
     */
    public static int insertMultiGroup(ArrayList<DataGroup> groupList) {
        int code = 0;
        HelperLog.log(TAG, "insertMultiGroup()", "groupList is");

        for (DataGroup group : groupList) {
            HelperLog.log(TAG, "insert " + group.toString());
        }

        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        Uri uri = GroupUris.MULTI_URI;
        if (cr == null) {
            code = 1;
            return code;
        }
        ContentValues values = new ContentValues();

        for (int i = 0; i < groupList.size(); i++) {
            values.put("group_id" + i, groupList.get(i).mGroupId);
            values.put("group_name" + i, groupList.get(i).mGroupName);
            values.put("is_system_group" + i, groupList.get(i).mIsSysGroup);
            values.put("device_type" + i, groupList.get(i).getDevType());
            values.put("group_eng_name" + i, groupList.get(i).mGroupEnName);
        }

        Uri returnUri = cr.insert(uri, values);
        if (returnUri == null) {
            code = 1;
        }
        return code;
    }

    /**
     * Builds a fresh DataGroup per row with no device list, and returns an empty list rather than
     * null when the cursor is null or has no rows.
     */
    public static ArrayList<DataGroup> getAllGroups() {
        ArrayList<DataGroup> groupTotalList = new ArrayList<DataGroup>();
        ContentResolver cr = MainApplication.getInstance().getContentResolver();

        Cursor groupTotalListCursor = cr.query(GroupUris.CONTENT_URI, null, null, null, null);
        if (groupTotalListCursor != null && groupTotalListCursor.getCount() > 0) {
            while (groupTotalListCursor.moveToNext()) {
                DataGroup group = new DataGroup();
                group.mGroupId = groupTotalListCursor.getInt(groupTotalListCursor.getColumnIndex("group_id"));
                group.mGroupName = groupTotalListCursor.getString(groupTotalListCursor.getColumnIndex("group_name"));
                group.mGroupEnName = groupTotalListCursor.getString(groupTotalListCursor.getColumnIndex("group_eng_name"));
                group.mIsSysGroup = groupTotalListCursor.getString(groupTotalListCursor.getColumnIndex("is_system_group"));
                groupTotalList.add(group);
            }
        }
        if (groupTotalListCursor != null && !groupTotalListCursor.isClosed()) {
            groupTotalListCursor.close();
        }
        return groupTotalList;
    }

    /**
     * Brings the stored table in line with groupTotalList by group id: stored ids missing from the
     * new list are deleted, the incoming list is written through updateGroupItems, and ids not yet
     * stored are inserted.
     */
    public static void updateGroupTable(ArrayList<DataGroup> groupTotalList) {

        HelperLog.log(TAG, "updateGroupTable()", "function called, groupList.size " + groupTotalList.size());
        DataGroup element;

        ArrayList<DataGroup> cloudListInOld = getAllGroups();   // group list in old database
        ArrayList<DataGroup> itemToDelete = new ArrayList<DataGroup>();
        ArrayList<DataGroup> itemToUpdate = new ArrayList<DataGroup>();
        ArrayList<DataGroup> itemToInsert = new ArrayList<DataGroup>();

        for (int i = 0; i < groupTotalList.size(); i++)    // split the new list into items to insert and items to update
        {
            element = groupTotalList.get(i);
            boolean found = false;
            boolean b1;

            // A linear scan per incoming group, so the split costs incoming size times stored size
            // comparisons.
            for (int j = 0; j < cloudListInOld.size(); j++) {
                DataGroup elementOld = cloudListInOld.get(j);
                b1 = element.mGroupId == elementOld.mGroupId;
                if (b1) {
                    found = true;
                    break;
                }
            }

            // two situations should be consider, one is to insert, the other is to update
            if (found == false)
                itemToInsert.add(element);
            else
                itemToUpdate.add(element);
        }

        for (int i = 0; i < cloudListInOld.size(); i++)    // find the stored items missing from the new list
        {
            element = cloudListInOld.get(i);
            boolean found = false;
            boolean b1;

            // The reverse scan finds stored groups whose id no longer appears in the incoming
            // list.
            for (int j = 0; j < groupTotalList.size(); j++) {
                DataGroup elementOld = groupTotalList.get(j);
                b1 = element.mGroupId == elementOld.mGroupId;
                if (b1) {
                    found = true;
                    break;
                }
            }

            // items no longer present are removed
            if (found == false)
                itemToDelete.add(element);
        }

        // Delete runs first, then update, then insert. For stored ids {1, 2} and incoming ids {2,
        // 3}, id 1 is deleted, both 2 and 3 go to updateGroupItems, and 3 is then inserted.
        if (itemToDelete.size() > 0) {
            deleteGroupItems(itemToDelete);
        }

        if (groupTotalList.size() > 0) {
            updateGroupItems(groupTotalList);
        }

        if (itemToInsert.size() > 0) {
            insertMultiGroup(itemToInsert);
        }
    }

    /**
     * One selection argument is built per group, each the id as a string, and all are sent with
     * the selection group_id=? in a single delete call on MULTI_URI.
     */
    protected static void deleteGroupItems(ArrayList<DataGroup> groupList) {
        HelperLog.log(TAG, "deleteGroupItems()", "groupList is");

        for (DataGroup group : groupList) {
            HelperLog.log(TAG, "delete " + group.toString());
        }

        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        Uri uri = GroupUris.MULTI_URI;

        // The argument array has exactly one slot per group, filled in list order.
        String[] args = new String[groupList.size()];
        for (int index = 0; index < groupList.size(); index++) {
            args[index] = String.valueOf(groupList.get(index).mGroupId);
        }
        cr.delete(uri, "group_id=?", args);
    }

    /**
     * Uses the same indexed keys as insertMultiGroup and builds one group_id argument per group in
     * the same order, sending everything in one update call. It returns without writing when the
     * resolver is null.
     */
    protected static void updateGroupItems(ArrayList<DataGroup> groupList) {
        HelperLog.log(TAG, "deleteGroupItems()", "groupList is");

        for (DataGroup group : groupList) {
            HelperLog.log(TAG, "update " + group.toString());
        }

        ContentResolver cr = MainApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();

        Uri uri = GroupUris.MULTI_URI;
        String[] args = new String[groupList.size()];
        if (groupList == null || cr == null) {
            return;
        }

        // Index i ties values key suffix i to args[i], so the values and the arguments describe
        // the same group at each position.
        for (int i = 0; i < groupList.size(); i++) {
            values.put("group_id" + i, groupList.get(i).mGroupId);
            values.put("group_name" + i, groupList.get(i).mGroupName);
            values.put("is_system_group" + i, groupList.get(i).mIsSysGroup);
            values.put("device_type" + i, groupList.get(i).getDevType());
            values.put("group_eng_name" + i, groupList.get(i).mGroupEnName);
            args[i] = String.valueOf(groupList.get(i).mGroupId);
        }

        cr.update(uri, values, "group_id=?", args);
    }
}
