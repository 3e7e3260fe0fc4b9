/*
 * Forwards every MSmartDeviceManager call unchanged to one MSmartFamilyDeviceManagerImpl that is
 * built with the proxy, so listing, binding, sharing, Wi-Fi scanning, configuration and command
 * sending all run in that one object. The proxy adds no checks, threads or error handling:
 * arguments, listeners, return values and thrown exceptions all pass through as they are. release
 * casts the implementation to IRelease, so whatever object is placed in impl has to implement that
 * interface.
 */
package com.branoro.msmartsdk.middleware.proxy;

import com.branoro.msmartsdk.common.interfaces.IRelease;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;

import java.util.List;

/** The device manager the app gets from MSmartSDK: hands every call to the family implementation. */
public class MSmartDeviceManagerProxy implements MSmartDeviceManager {

    /**
     * Set once and never replaced, so every start call and its matching stop call reach the same
     * implementation object.
     */
    private final MSmartDeviceManager impl;

    /**
     * Each proxy builds its own implementation; two proxies never share one.
     */
    public MSmartDeviceManagerProxy() {
        impl = new MSmartFamilyDeviceManagerImpl();
    }

    /**
     * Results come back only through the listener; this method returns nothing and catches
     * nothing.
     */
    @Override
    public void getAllDeviceList(MSmartListListener mSmartMapListener) {
        impl.getAllDeviceList(mSmartMapListener);
    }

    @Override
    public void getAllDeviceListFromLocal(MSmartListListener asyListener) {
        impl.getAllDeviceListFromLocal(asyListener);
    }

    @Override
    public void getDeviceOnlineStatus(String applianceSN, MSmartMapListener asyListener) {
        // The serial number goes through unchecked; a null or empty value is left for the
        // implementation to handle.
        impl.getDeviceOnlineStatus(applianceSN, asyListener);
    }

    @Override
    public void bindUserDevice(String applianceId, MSmartListener mSmartListener) {
        impl.bindUserDevice(applianceId, mSmartListener);
    }

    @Override
    public void unbindUserDevice(String applianceID, MSmartListener asyListener) {
        impl.unbindUserDevice(applianceID, asyListener);
    }

    @Override
    public void getDeviceBindInfo(String applianceID, MSmartMapListener asyListener) {
        impl.getDeviceBindInfo(applianceID, asyListener);
    }

    @Override
    public void deleteDevice(String applianceId, MSmartListener asyListener) {
        impl.deleteDevice(applianceId, asyListener);
    }

    @Override
    public void modifyDeviceInfo(String applianceId, String deviceName, String iconPath, MSmartListener asyListener) {
        impl.modifyDeviceInfo(applianceId, deviceName, iconPath, asyListener);
    }

    /**
     * The scan stop and start calls carry no handle, so a stop can only affect what this same
     * implementation began.
     */
    @Override
    public void stopScanDeviceInWifi() {
        impl.stopScanDeviceInWifi();
    }

    @Override
    public void startScanDeviceInWifi(MSmartListListener asyListener) {
        impl.startScanDeviceInWifi(asyListener);
    }

    @Override
    public void stopScanWifiList() {
        impl.stopScanWifiList();
    }

    @Override
    public void startScanWifiList(MSmartListListener asyListener) {
        impl.startScanWifiList(asyListener);
    }

    @Override
    public void getWifiList(MSmartListListener asyListener) {
        impl.getWifiList(asyListener);
    }

    /**
     * The synchronous lookups from here on return the implementation's value unchanged, including
     * null.
     */
    @Override
    public String getCurrentSSID() {
        return impl.getCurrentSSID();
    }

    @Override
    public String getDeviceNameBySSID(String deviceSSID) {
        return impl.getDeviceNameBySSID(deviceSSID);
    }

    @Override
    public String getDeviceTypeFromSSID(String deviceSSID_BSSID) {
        return impl.getDeviceTypeFromSSID(deviceSSID_BSSID);
    }

    @Override
    public boolean isDeviceAP(String curWifiSSID) {
        return impl.isDeviceAP(curWifiSSID);
    }

    @Override
    public boolean is5GHzBand(int wifiEnable) {
        return impl.is5GHzBand(wifiEnable);
    }

    /**
     * The QR code helpers share one input string; this proxy doesn't parse or validate it before
     * passing it on.
     */
    @Override
    public String getSSIDFromQRCode(String qRCodeStr) {
        return impl.getSSIDFromQRCode(qRCodeStr);
    }

    @Override
    public String getSNFromQRCode(String qRCodeStr) {
        return impl.getSNFromQRCode(qRCodeStr);
    }

    @Override
    public boolean isQRCodeValid(String qRCodeStr) {
        return impl.isQRCodeValid(qRCodeStr);
    }

    @Override
    public void getConfiguredDeviceBySSID(String apSSID,MSmartMapListener asyListener) {
        impl.getConfiguredDeviceBySSID(apSSID, asyListener);
    }

    @Override
    public void getConfiguredDeviceList(MSmartListListener asyListener) {
        impl.getConfiguredDeviceList(asyListener);
    }

    /**
     * Each connectAPBySSID overload calls the implementation overload with the same parameters;
     * neither fills in a default for the other.
     */
    @Override
    public void connectAPBySSID(String ssid, String ap_id,String applianceSn, MSmartMapListener mListener) {
        impl.connectAPBySSID(ssid, ap_id, applianceSn, mListener);
    }

    @Override
    public void connectAPBySSID(String ssid, String ap_id, MSmartMapListener mListener) {
        impl.connectAPBySSID(ssid, ap_id, mListener);
    }

    @Override
    public int getConfigureTypeByQRCode(String qRCodeStr) {
        return impl.getConfigureTypeByQRCode(qRCodeStr);
    }

    @Override
    public void add2GDeviceByQRCode(String qrContent, MSmartMapListener msmartMapListener) {
        impl.add2GDeviceByQRCode(qrContent, msmartMapListener);
    }

    @Override
    public void addDeviceBySSID(String ssid, MSmartMapListener asyListener) {
        impl.addDeviceBySSID(ssid, asyListener);
    }

    @Override
    public void activeDeviceByQRCode(String qRCodeStr, MSmartListener asyListener) {
        impl.activeDeviceByQRCode(qRCodeStr, asyListener);
    }

    @Override
    public void activeDeviceBySN(String deviceSN, MSmartListener asyListener) {
        impl.activeDeviceBySN(deviceSN, asyListener);
    }

    /**
     * The bssid overload is forwarded to its own counterpart, not folded into the shorter call.
     */
    @Override
    public void startConfigureDeviceToDirectAP(String ssid, String userPassword, String deviceSN, MSmartMapListener asyListener, MSmartStatusNotifyListener statusNotifyListener) {
        impl.startConfigureDeviceToDirectAP(ssid, userPassword, deviceSN, asyListener, statusNotifyListener);
    }

    @Override
    public void startConfigureDeviceToDirectAP(String ssid, String userPassword, String bssid, String deviceSN, MSmartMapListener asyListener, MSmartStatusNotifyListener statusNotifyListener) {
        impl.startConfigureDeviceToDirectAP(ssid, userPassword, bssid, deviceSN, asyListener, statusNotifyListener);
    }

    @Override
    public void startConfigureJDDevice(String ssid, String userPassword, String deviceSN, MSmartMapListener asyListener, MSmartStatusNotifyListener statusNotifyListener) {
        impl.startConfigureJDDevice(ssid, userPassword, deviceSN, asyListener, statusNotifyListener);
    }

    @Override
    public void startConfigureJDDevice(String ssid, String userPassword, String bssid, String deviceSN, MSmartMapListener asyListener, MSmartStatusNotifyListener statusNotifyListener) {
        impl.startConfigureJDDevice(ssid, userPassword, bssid, deviceSN, asyListener, statusNotifyListener);
    }

    /**
     * Stop calls report through their listener like the start calls; the proxy keeps no record of
     * what is running.
     */
    @Override
    public void stopConfigureDeviceToDirectAP(MSmartListener asyListener) {
        impl.stopConfigureDeviceToDirectAP(asyListener);
    }

    @Override
    public void stopConfigureJDDevice(MSmartListener asyListener) {
        impl.stopConfigureJDDevice(asyListener);
    }

    @Override
    public void stopAddDeviceBySSID(MSmartListener asyListener) {
        impl.stopAddDeviceBySSID(asyListener);
    }

    @Override
    public void getDeviceTypeName(String deviceType, MSmartMapListener asyListener) {
        impl.getDeviceTypeName(deviceType, asyListener);
    }

    @Override
    public void getDeviceSubType(String applianceId, MSmartMapListener asyListener) {
        impl.getDeviceSubType(applianceId, asyListener);
    }

    /**
     * Both startSendMSC overloads forward every argument in order; isLocalConnected stays a String
     * and is not parsed here.
     */
    @Override
    public void startSendMSC(String deviceId, String command, String paramKey, String paramValue, MSmartMapListener mListener) {
        impl.startSendMSC(deviceId, command, paramKey, paramValue, mListener);
    }

    @Override
    public void startSendMSC(String deviceId, String command, String paramKey, String paramValue, String isLocalConnected, MSmartMapListener mListener) {
        impl.startSendMSC(deviceId, command, paramKey, paramValue, isLocalConnected, mListener);
    }

    @Override
    public void stopSendMSC(MSmartListener asyListener) {
        impl.stopSendMSC(asyListener);
    }

    @Override
    public void startMscPacket(String deviceId, String cmd, String deviceType) {
        impl.startMscPacket(deviceId, cmd, deviceType);
    }

    @Override
    public void stopMscPacket() {
        impl.stopMscPacket();
    }

    /**
     * The final on applianceId only matters inside this method; the value is passed on as given.
     */
    @Override
    public void identifyByDevice(int eventType, final String applianceId, MSmartMapListener asyListener,MSmartStatusNotifyListener statusListener) {
        impl.identifyByDevice(eventType, applianceId, asyListener, statusListener);
    }

    @Override
    public void identifyBySDK(String deviceId, MSmartMapListener asyListener) {
        impl.identifyBySDK(deviceId, asyListener);
    }

    /**
     * The sharing calls pass user and appliance ids straight through; approveOrReject is forwarded
     * as given, with no meaning added by the proxy.
     */
    @Override
    public void shareDevice(String userId, String applianceID, MSmartListener asyListener) {
        impl.shareDevice(userId, applianceID, asyListener);
    }

    @Override
    public void requestShareDevice(String userId, String applianceID, MSmartListener asyListener) {
        impl.requestShareDevice(userId, applianceID, asyListener);
    }

    @Override
    public void responseShareDevice(String userId, String applianceID, boolean approveOrReject, MSmartListener asyListener) {
        impl.responseShareDevice(userId, applianceID, approveOrReject, asyListener);
    }

    @Override
    public void cancelShareDevice(String userId, String applianceID, MSmartListener asyListener) {
        impl.cancelShareDevice(userId, applianceID, asyListener);
    }

    @Override
    public void getShareUserListByDeviceIds(List<String> applianceIds, MSmartListListener asyListener) {
        impl.getShareUserListByDeviceIds(applianceIds, asyListener);
    }

    @Override
    public void responseOwnerShareDevice(String userId, String applianceID, boolean approveOrReject, MSmartListener asyListener) {
        impl.responseOwnerShareDevice(userId, applianceID, approveOrReject, asyListener);
    }

    /**
     * Casting on every call means a ClassCastException would surface here if impl stopped
     * implementing IRelease. impl is kept after release, so later calls still reach the released
     * implementation.
     */
    public void release() {
        ((IRelease) impl).release();
    }

}
