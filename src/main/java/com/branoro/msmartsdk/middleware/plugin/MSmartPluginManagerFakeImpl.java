/*
 * Implements the plugin manager interface with no behaviour. Each view method returns a new empty
 * Fragment and ignores all its arguments, and the remaining methods do nothing. It can stand in
 * wherever a manager is required but no plugin page should appear.
 */
package com.branoro.msmartsdk.middleware.plugin;

import android.support.v4.app.Fragment;

import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;
import com.branoro.msmartsdk.openapi.plugin.MSmartPluginManager;

/**
 * Describe:fake 实现
 */

public class MSmartPluginManagerFakeImpl implements MSmartPluginManager {
    @Override
    public Fragment getPluginViewWithDeviceID(String deviceID, String filePath, String fileName, boolean Override, String commandUrl, MSmartJumpOtherPluginListener listener) {
        // A plain Fragment creates no view, so nothing is shown.
        return new Fragment();
    }

    @Override
    public Fragment getPluginViewWithDeviceIDByMeiju(String deviceID, String filePath, String fileName, int deviceType, boolean Override, String commandUrl, MSmartJumpOtherPluginListener listener) {
        return new Fragment();
    }

    @Override
    public Fragment getPluginAirViewWithDeviceID(String rootDir, String entryFile, MSmartJumpOtherPluginListener listener) {
        return new Fragment();
    }

    @Override
    public void sendDataPluginVie(String deviceID, String sendJson) {

    }

    @Override
    public void IsOpenSendData(String deviceID) {

    }

    @Override
    public void removeFragmentMap(String deviceID,Fragment fragment){

    }

    @Override
    public void onRefreshCard(String applianceId) {

    }

    @Override
    public void clearFragmentMap() {

    }


}
