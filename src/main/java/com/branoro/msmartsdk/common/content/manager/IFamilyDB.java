package com.branoro.msmartsdk.common.content.manager;

import android.content.ContentValues;

import com.branoro.msmartsdk.common.datas.DataFamily;

import java.util.List;

/** The families (homes) and the role each user has in them. */
public interface IFamilyDB {

    List<DataFamily> queryAllFamilies(Long userId);

    DataFamily queryFamilyByFamilyId(Long familyId);

    /** Inserts or replaces the family (a DataFamily entity) and the user's role (1001 parent, 1002 member) in it. */
    long insertFamily(Long userId, int roleId, ContentValues family, boolean isDefault);

    int updateFamilyEntity(ContentValues family);

    /** Deletes the family with its members' roles and its appliance links. */
    boolean deleteFamily(Long familyId);

    /** Deletes the family and the users who were only in it, keeping the given user. */
    boolean deleteFamilyKeepAssignUserInUserTable(Long familyId, Long userId);
}
