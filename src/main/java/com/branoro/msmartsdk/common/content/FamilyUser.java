/*
 * Mutable holder filled by setters: DBManager builds one in insertFamily and
 * queryFamilyUserByFamilyIdAndUserId and turns it into family_user columns in insertFamilyUser.
 */
package com.branoro.msmartsdk.common.content;

/** A row of the family_user table: a user's role (1001 parent, 1002 member) in a family. */
public class FamilyUser {

    private long family_id;
    /**
     * Boxed, unlike family_id, so it can be null.
     */
    private Long user_id;
    private int role_id;
    /**
     * Stored as 1 or 0.
     */
    private boolean is_default_family;

    public long getFamily_id() { return family_id; }
    public void setFamily_id(long familyId) { this.family_id = familyId; }
    public Long getUser_id() { return user_id; }
    public void setUser_id(Long userId) { this.user_id = userId; }
    public int getRole_id() { return role_id; }
    public void setRole_id(int roleId) { this.role_id = roleId; }
    public boolean isIs_default_family() { return is_default_family; }
    public void setIs_default_family(boolean isDefault) { this.is_default_family = isDefault; }
}
