/*
 * Implements the plugin manager by building card fragments and passing device events on to the
 * transport helper. The two card methods differ only in device type: the first passes -1, and the
 * second passes the caller's value to MyCardFragment.newInstance. The air view method builds an
 * AirFragment from a root folder and entry file. Opening data, refreshing a card and clearing the
 * map go to static TransportUtil methods, while sendDataPluginVie and removeFragmentMap do
 * nothing.
 */
package com.branoro.msmartsdk.middleware.plugin;

import android.support.v4.app.Fragment;

import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;
import com.branoro.msmartsdk.openapi.plugin.MSmartPluginManager;

public class MSmartPluginManagerImpl implements MSmartPluginManager {
    @Override
    public Fragment getPluginViewWithDeviceID(String deviceID, String filePath, String fileName, boolean Override, String commandUrl, MSmartJumpOtherPluginListener listener) {
        return new MyCardFragment().newInstance(deviceID, filePath, fileName, -1, Override, commandUrl, listener);
    }

    @Override
    public Fragment getPluginViewWithDeviceIDByMeiju(String deviceID, String filePath, String fileName, int deviceType, boolean Override, String commandId, MSmartJumpOtherPluginListener listener) {
        return new MyCardFragment().newInstance(deviceID, filePath, fileName, deviceType, Override, commandId, listener);
    }

    @Override
    public Fragment getPluginAirViewWithDeviceID(String rootDir, String entryFile, MSmartJumpOtherPluginListener listener) {
        // newInstance returns a separate configured fragment, and that one is returned; the
        // instance it was called on is discarded.
        return new AirFragment().newInstance(rootDir, entryFile, listener);
    }

    @Override
    public void sendDataPluginVie(String deviceID, String sendJson) {
    }

    @Override
    public void IsOpenSendData(String deviceID) {
        TransportUtil.openDeviceId(deviceID);
    }

    @Override
    public void removeFragmentMap(String deviceID, Fragment fragment){
    
    }


    @Override
    public void onRefreshCard(String applianceId) {
        TransportUtil.onRefreshFragment(applianceId);
    }


    @Override
    public void clearFragmentMap() {
        TransportUtil.clearMap();
    }
}
