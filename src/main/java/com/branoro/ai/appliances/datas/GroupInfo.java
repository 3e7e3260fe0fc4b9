/*
 * Serializable record tying a group name and ID to the ID of the family it belongs to, plus a
 * device count. Every field is held as a String, including the count, so it must be parsed before
 * any arithmetic.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    private static final long serialVersionUID = -9101339432636441168L;

    private String mGroupName;
    private String mGroupId;
    private String mFamilyId;
    /**
     * The count is stored as given; the constructor and setter accept null or non-numeric text
     * without any check.
     */
    private String mDeviceNum;
    public GroupInfo(String groupName, String groupId, String familyId, String deviceNum) {
        this.mGroupName = groupName;
        this.mGroupId = groupId;
        this.mFamilyId = familyId;
        this.mDeviceNum = deviceNum;
    }
    public String getmGroupName() {
        return mGroupName;
    }
    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }
    public String getmGroupId() {
        return mGroupId;
    }
    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }
    public String getmFamilyId() {
        return mFamilyId;
    }
    public void setmFamilyId(String mFamilyId) {
        this.mFamilyId = mFamilyId;
    }
    public String getmDeviceNum() {
        return mDeviceNum;
    }
    public void setmDeviceNum(String mDeviceNum) {
        this.mDeviceNum = mDeviceNum;
    }
}
