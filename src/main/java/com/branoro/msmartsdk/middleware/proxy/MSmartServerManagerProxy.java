/*
 * Forwards every MSmartServerManager call unchanged to one MSmartFamilyServerManagerImpl created
 * with the proxy. No argument is checked or converted here: ids, paging values and times stay
 * strings, and results come back only through the listener. Exceptions from the implementation
 * reach the caller. Unlike the device and family proxies, release doesn't call into the
 * implementation.
 */
package com.branoro.msmartsdk.middleware.proxy;

import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.server.MSmartServerManager;

/** The server manager the app gets from MSmartSDK: hands every call to the family implementation. */
public class MSmartServerManagerProxy implements MSmartServerManager {

    /**
     * Never reassigned, so every server call goes to the same implementation object.
     */
    private final MSmartServerManager impl;

    /**
     * Each proxy builds its own implementation.
     */
    public MSmartServerManagerProxy() {
        impl = new MSmartFamilyServerManagerImpl();
    }

    @Override
    public void checkElectronicBookByDeviceType(String deviceType, MSmartListListener asyListener) {
        impl.checkElectronicBookByDeviceType(deviceType, asyListener);
    }

    @Override
    public void checkWifiUpdate(String deviceId, MSmartMapListener asyListener) {
        impl.checkWifiUpdate(deviceId, asyListener);
    }

    @Override
    public void uploadProductCode(String deviceId, String productCode, MSmartListener asyListener) {
        impl.uploadProductCode(deviceId, productCode, asyListener);
    }

    @Override
    public void getDeviceTypePullRefreshBoxList(MSmartListListener asyListener) {
        impl.getDeviceTypePullRefreshBoxList(asyListener);
    }

    /**
     * Every profile field, including the sex flag and the avatar value, is forwarded as given;
     * nothing here checks formats such as birth.
     */
    @Override
    public void modifyUserInfo(String userId, boolean sex, String nickName, String birth, String address, String avatar, MSmartListener asyListener) {
        impl.modifyUserInfo(userId, sex, nickName, birth, address, avatar, asyListener);
    }

    /**
     * The level is an int passed through unchecked.
     */
    @Override
    public void getRegions(String country, int level, MSmartListListener mSmartListListener) {
        impl.getRegions(country, level, mSmartListListener);
    }

    @Override
    public void getServiceItems(String deviceType, MSmartListListener mSmartListListener) {
        impl.getServiceItems(deviceType, mSmartListListener);
    }

    @Override
    public void getProductTypes(String categoryId, MSmartListListener mSmartListListener) {
        impl.getProductTypes(categoryId, mSmartListListener);
    }

    /**
     * Page and perPage arrive as strings and are not parsed here, so a value like "abc" reaches
     * the implementation as it is.
     */
    @Override
    public void getServiceInfoList(String countryId, String category, String page, String perPage, MSmartMapListener mSmartMapListener) {
        impl.getServiceInfoList(countryId, category, page, perPage, mSmartMapListener);
    }

    @Override
    public void getServiceInfoByPushId(String serviceId, MSmartMapListener mSmartMapListener) {
        impl.getServiceInfoByPushId(serviceId, mSmartMapListener);
    }

    /**
     * All twelve values besides the listener are Strings, so the order of this call must match the
     * implementation's parameters exactly; a swap would still compile but would send the wrong
     * fields.
     */
    @Override
    public void addServiceInfo(String pushId, String title, String icon, String subTitle, String pushContent, String linkUrl, String startTime,
                        String endTime, String extInfo, String areaCode, String categoryId, MSmartMapListener mSmartMapListener) {
        impl.addServiceInfo(pushId, title, icon, subTitle, pushContent, linkUrl, startTime, endTime, extInfo, areaCode, categoryId, mSmartMapListener);
    }

    @Override
    public void getServiceInfoDetail(String serviceId, MSmartMapListener mSmartMapListener) {
        impl.getServiceInfoDetail(serviceId, mSmartMapListener);
    }

    @Override
    public void updatePushToken(String token, MSmartListener mSmartMapListener) {
        impl.updatePushToken(token, mSmartMapListener);
    }

    /**
     * The avatar path is forwarded; the proxy reads no file itself.
     */
    @Override
    public void uploadUserAvatar(String userId, String avatarPath, MSmartListener mSmartListListener) {
        impl.uploadUserAvatar(userId, avatarPath, mSmartListListener);
    }

    /** The server implementation holds nothing open; kept for the release of all proxies. */
    public void release() {
    }

}
