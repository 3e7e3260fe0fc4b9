/*
 * Forwards every MSmartFamilyManager call unchanged to one MSmartFamilyManagerImpl built with the
 * proxy. The proxy adds no checks, threads or error handling; results arrive through the
 * listeners, and exceptions from the implementation reach the caller. release casts the
 * implementation to IRelease, so the object in impl has to implement that interface.
 */
package com.branoro.msmartsdk.middleware.proxy;

import com.branoro.msmartsdk.common.interfaces.IRelease;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.family.MSmartFamilyManager;

/** The family (home) manager the app gets from MSmartSDK: hands every call to the family implementation. */
public class MSmartFamilyManagerProxy implements MSmartFamilyManager {

    /**
     * Fixed for the proxy's life, so every family call and release reach the same object.
     */
    private final MSmartFamilyManager impl;

    /**
     * Each proxy owns its own implementation.
     */
    public MSmartFamilyManagerProxy() {
        impl = new MSmartFamilyManagerImpl();
    }

    /**
     * The plain and FromLocal variants go to separate implementation methods; the proxy doesn't
     * choose between them.
     */
    @Override
    public void getFamilyList(MSmartListListener listener) {
        impl.getFamilyList(listener);
    }

    @Override
    public void getFamilyListFromLocal(MSmartListListener listener) {
        impl.getFamilyListFromLocal(listener);
    }

    /**
     * Name, description, address and coordinate are passed as given; empty or null values are not
     * caught here.
     */
    @Override
    public void createFamily(String familyName, String familyDesc, String address, String coordinate, MSmartMapListener listener) {
        impl.createFamily(familyName, familyDesc, address, coordinate, listener);
    }

    @Override
    public void deleteFamily(String familyId, MSmartListener listener) {
        impl.deleteFamily(familyId, listener);
    }

    @Override
    public void quitFamily(String familyId, MSmartListener listener) {
        impl.quitFamily(familyId, listener);
    }

    @Override
    public void modifyFamilyInfo(String familyId, String familyName, String familyDesc, MSmartMapListener listener) {
        impl.modifyFamilyInfo(familyId, familyName, familyDesc, listener);
    }

    @Override
    public void setDefaultFamily(String familyId, MSmartMapListener listener) {
        impl.setDefaultFamily(familyId, listener);
    }

    @Override
    public void switchCurrentFamily(String familyId, MSmartMapListener listener) {
        impl.switchCurrentFamily(familyId, listener);
    }

    @Override
    public void getFamilyMemberList(String familyId, MSmartListListener listener) {
        impl.getFamilyMemberList(familyId, listener);
    }

    @Override
    public void deleteFamilyMember(String userId, String familyId, MSmartListener listener) {
        impl.deleteFamilyMember(userId, familyId, listener);
    }

    @Override
    public void inviteFamilyMember(String familyId, String account, MSmartListener listener) {
        impl.inviteFamilyMember(familyId, account, listener);
    }

    @Override
    public void inviteFamilyMemberResponse(String familyId, boolean isAgree, MSmartListener listener) {
        impl.inviteFamilyMemberResponse(familyId, isAgree, listener);
    }

    @Override
    public void joinFamily(String familyNumber, MSmartListener listener) {
        impl.joinFamily(familyNumber, listener);
    }

    /**
     * The argument order differs from inviteFamilyMemberResponse (flag first here), and both are
     * forwarded in exactly the order received.
     */
    @Override
    public void joinFamilyResponse(boolean isAgree, String familyId, String account, MSmartListener listener) {
        impl.joinFamilyResponse(isAgree, familyId, account, listener);
    }

    /**
     * The familyId string is forwarded unparsed, as in every call that takes one.
     */
    @Override
    public void getDeviceListByFamilyId(String familyId, MSmartListListener listener) {
        impl.getDeviceListByFamilyId(familyId, listener);
    }

    @Override
    public void getDeviceListByFamilyIdFromLocal(String familyId, MSmartListListener listener) {
        impl.getDeviceListByFamilyIdFromLocal(familyId, listener);
    }

    /**
     * Throws ClassCastException if the implementation doesn't implement IRelease; impl stays in
     * place afterwards.
     */
    public void release() {
        ((IRelease) impl).release();
    }

}
