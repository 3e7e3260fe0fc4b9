/*
 * Chooses one MSmartPluginManager implementation when the proxy is built and forwards every call
 * to it unchanged, so the fragments returned and the card refreshes all come from that single
 * object. The choice depends only on a BuildConfig constant, so it is the same for every proxy in
 * a build.
 */
package com.branoro.msmartsdk.middleware.proxy;

import android.support.v4.app.Fragment;

import com.branoro.msmartsdk.BuildConfig;
import com.branoro.msmartsdk.middleware.plugin.MSmartPluginManagerFakeImpl;
import com.branoro.msmartsdk.middleware.plugin.MSmartPluginManagerImpl;
import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;
import com.branoro.msmartsdk.openapi.plugin.MSmartPluginManager;

/**
 * The plugin manager the app gets from MSmartSDK: the plugin card implementation when the SDK
 * supports plugins (BuildConfig.isSupportPlugin), else the one without cards.
 */
public class MSmartPluginManagerProxy implements MSmartPluginManager {

    /**
     * Never reassigned, so the choice made in the constructor holds for every later call.
     */
    private final MSmartPluginManager impl;

    public MSmartPluginManagerProxy() {
        // BuildConfig.isSupportPlugin is set when the library is built; it can't be switched while
        // the app runs.
        impl = BuildConfig.isSupportPlugin ? new MSmartPluginManagerImpl() : new MSmartPluginManagerFakeImpl();
    }

    /**
     * Returns whatever Fragment the chosen implementation builds, null included; the proxy neither
     * wraps nor caches it.
     */
    @Override
    public Fragment getPluginViewWithDeviceID(String deviceId, String deviceSN, String hardCode, boolean isPlugin, String pageURL, MSmartJumpOtherPluginListener jumpOtherPluginListener) {
        return impl.getPluginViewWithDeviceID(deviceId, deviceSN, hardCode, isPlugin, pageURL, jumpOtherPluginListener);
    }

    @Override
    public Fragment getPluginViewWithDeviceIDByMeiju(String deviceName, String deviceId, String hardCode, int productId, boolean isPlugin, String pageURL, MSmartJumpOtherPluginListener jumpOtherPluginListener) {
        return impl.getPluginViewWithDeviceIDByMeiju(deviceName, deviceId, hardCode, productId, isPlugin, pageURL, jumpOtherPluginListener);
    }

    @Override
    public Fragment getPluginAirViewWithDeviceID(String deviceId, String deviceName, MSmartJumpOtherPluginListener jumpOtherPluginListener) {
        return impl.getPluginAirViewWithDeviceID(deviceId, deviceName, jumpOtherPluginListener);
    }

    /**
     * The device id is forwarded as given; a refresh for an id with no card depends entirely on
     * the implementation.
     */
    @Override
    public void onRefreshCard(String deviceId) {
        impl.onRefreshCard(deviceId);
    }

    @Override
    public void sendDataPluginVie(String deviceId, String data) {
        impl.sendDataPluginVie(deviceId, data);
    }

    /**
     * Deletion is delegated with both the id and the fragment; the proxy keeps no map of its own.
     */
    @Override
    public void removeFragmentMap(String deviceId, Fragment fragment) {
        impl.removeFragmentMap(deviceId, fragment);
    }

    @Override
    public void clearFragmentMap() {
        impl.clearFragmentMap();
    }

    /**
     * The operable string is passed unparsed.
     */
    @Override
    public void IsOpenSendData(String operable) {
        impl.IsOpenSendData(operable);
    }

    /** The plugin implementations hold nothing that outlives the cards. */
    public void release() {
    }
}
