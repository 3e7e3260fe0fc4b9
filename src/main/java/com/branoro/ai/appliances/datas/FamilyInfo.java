/*
 * Serializable record of one family: its name and ID, a user ID, an admin ID, and whether that
 * user created the family. Both constructors set the four strings; only the five-argument one sets
 * the creator flag, which otherwise stays false until setCreator is called.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class FamilyInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets Java read back instances written earlier after compatible
     * field changes, instead of rejecting them for a changed computed ID.
     */
    private static final long serialVersionUID = -3853799168371570948L;
    private String mFamilyName;
    private String mFamilyId;
    private String mUserId;
    private String mAdminId;
    private boolean isCreator;
    public boolean isCreator() {
        return isCreator;
    }
    public void setCreator(boolean creator) {
        isCreator = creator;
    }
    /**
     * Leaves isCreator at its default false; use the five-argument form or setCreator when the
     * user owns the family.
     */
    public FamilyInfo(String familyName, String familyId, String userId,String adminId){
        this.mFamilyName = familyName;
        this.mFamilyId = familyId;
        this.mUserId = userId;
        this.mAdminId = adminId;
    }
    public FamilyInfo(String familyName, String familyId, String userId,String adminId,boolean isCreator){
        this.mFamilyName = familyName;
        this.mFamilyId = familyId;
        this.mUserId = userId;
        this.mAdminId = adminId;
        this.isCreator = isCreator;
    }
    public String getmFamilyName() {
        return mFamilyName;
    }
    public void setmFamilyName(String mFamilyName) {
        this.mFamilyName = mFamilyName;
    }
    public String getmFamilyId() {
        return mFamilyId;
    }
    public void setmFamilyId(String mFamilyId) {
        this.mFamilyId = mFamilyId;
    }
    public String getmUserId() {
        return mUserId;
    }
    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }
    public String getmAdminId() {
        return mAdminId;
    }
    public void setmAdminId(String mAdminId) {
        this.mAdminId = mAdminId;
    }
}
