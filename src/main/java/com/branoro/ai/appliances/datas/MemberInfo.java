/*
 * Serializable record linking a member's ID and name to a family ID. All three are set through the
 * constructor and can be changed through setters.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    /**
     * A fixed ID keeps earlier serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -6536804494462744025L;
    private String mFamilyId;
    private String mMemberId;
    private String mMemberName;

    public MemberInfo(String familyId, String memberId, String memberName) {
        this.mFamilyId = familyId;
        this.mMemberId = memberId;
        this.mMemberName = memberName;
    }
    public String getmFamilyId() {
        return mFamilyId;
    }
    public void setmFamilyId(String mFamilyId) {
        this.mFamilyId = mFamilyId;
    }
    public String getmMemberId() {
        return mMemberId;
    }
    public void setmMemberId(String mMemberId) {
        this.mMemberId = mMemberId;
    }
    public String getmMemberName() {
        return mMemberName;
    }
    public void setmMemberName(String mMemberName) {
        this.mMemberName = mMemberName;
    }
}
