package com.branoro.msmartsdk.openapi.plugin;

import android.support.v4.app.Fragment;

/**
 * Plugin screens are returned as support-library Fragments tied to a device id. The javadoc
 * describes them as kept in a map keyed by that id, which removeFragmentMap and clearFragmentMap
 * release. The two getPluginView methods take deviceId at different positions, so check the order
 * per method.
 */
public interface MSmartPluginManager {

    /**
     * 跳转内部插件
     *
     * @param deviceId  设备ID
     * @return Fragment 插件Fragment
     */
    Fragment getPluginViewWithDeviceID(String deviceId, String deviceSN, String hardCode, boolean isPlugin, String pageURL, MSmartJumpOtherPluginListener jumpOtherPluginListener);


    /**
     * 跳转内部插件
     * 美居插件
     *
     * @param deviceName  设备名称
     * @param productId 项目ID
     * @return Fragment 插件Fragment
     */
    Fragment getPluginViewWithDeviceIDByMeiju(String deviceName, String deviceId, String hardCode, int productId, boolean isPlugin, String pageURL, MSmartJumpOtherPluginListener jumpOtherPluginListener);

    /**
     * 跳转内部插件
     * @return Fragment 插件
     */
    Fragment getPluginAirViewWithDeviceID(String deviceId, String deviceName,  MSmartJumpOtherPluginListener jumpOtherPluginListener);


    /**
     * 刷新卡片
     *
     * @param deviceId  设备ID
     */
    void onRefreshCard(String deviceId);

    /**
     * 透传数据给插件
     * @param data 需要发给插件的数据
     */
    void sendDataPluginVie(String deviceId, String data);

    /**
     * 从Fragment Map中移除
     * @param  deviceId 设备的id
     * @param  fragment 与设备的id关联的fragment
     */
    void removeFragmentMap(String deviceId, Fragment fragment);

    /**
     * 清空Fragment Map
     */
    void clearFragmentMap();


    /**
     * The switch is passed as a String named operable, not as a boolean, and the method name keeps
     * its leading capital.
     */
    void IsOpenSendData(String operable);
}
