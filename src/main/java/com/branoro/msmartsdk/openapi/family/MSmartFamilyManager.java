/*
 * Declares the home operations a caller can request. Each one reports through a listener whose
 * type shows the shape of its result: a list for homes, members and devices; one map for a home
 * that is created, modified, set as default or switched to; and nothing for deletes, quits,
 * invites and joins. The two list reads each have a FromLocal twin that takes the same arguments.
 */
package com.branoro.msmartsdk.openapi.family;

import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

/** Homes (families) of the logged-in user, their members and their appliances. */
public interface MSmartFamilyManager {

    void getFamilyList(MSmartListListener listener);

    void getFamilyListFromLocal(MSmartListListener listener);

    void createFamily(String familyName, String familyDesc, String address, String coordinate, MSmartMapListener listener);

    void deleteFamily(String familyId, MSmartListener listener);

    void quitFamily(String familyId, MSmartListener listener);

    void modifyFamilyInfo(String familyId, String familyName, String familyDesc, MSmartMapListener listener);

    void setDefaultFamily(String familyId, MSmartMapListener listener);

    void switchCurrentFamily(String familyId, MSmartMapListener listener);

    void getFamilyMemberList(String familyId, MSmartListListener listener);

    void deleteFamilyMember(String userId, String familyId, MSmartListener listener);

    void inviteFamilyMember(String familyId, String account, MSmartListener listener);

    void inviteFamilyMemberResponse(String familyId, boolean isAgree, MSmartListener listener);

    void joinFamily(String familyNumber, MSmartListener listener);

    void joinFamilyResponse(boolean isAgree, String familyId, String account, MSmartListener listener);

    void getDeviceListByFamilyId(String familyId, MSmartListListener listener);

    /**
     * Takes the same family id as getDeviceListByFamilyId and reports through the same kind of
     * list listener.
     */
    void getDeviceListByFamilyIdFromLocal(String familyId, MSmartListListener listener);
}
