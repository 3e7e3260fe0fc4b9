package com.branoro.msmartsdk.common.content.manager;

import com.branoro.msmartsdk.common.content.FamilyUser;

/** The role of a user in a family. */
public interface IFamilyUserDB {

    long insertFamilyUser(FamilyUser familyUser);

    boolean deleteFamilyUser(Long familyId, Long userId);

    /** The row, or null. */
    FamilyUser queryFamilyUserByFamilyIdAndUserId(Long familyId, Long userId);
}
