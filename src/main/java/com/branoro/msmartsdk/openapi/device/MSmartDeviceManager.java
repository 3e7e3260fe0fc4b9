package com.branoro.msmartsdk.openapi.device;

import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;

import java.util.List;

/**
 * Device operations. Results arrive through the listener passed in, not as return values. Only the
 * SSID, QR-code and 5 GHz helpers answer synchronously. Several overloads differ only by one more
 * String, such as startSendMSC with isLocalConnected, which is a String rather than a boolean. A
 * call with arguments in the wrong position still compiles, so check parameter order against the
 * signature and not the javadoc order.
 */
public interface MSmartDeviceManager {

    /**
     * 获取设备列表
     * @param mSmartMapListener  结果监听
     */
    void getAllDeviceList(MSmartListListener mSmartMapListener);

    /**
     * 从本地缓存获取设备列表
     * @param asyListener 缓存查找响应监听
     */
    void getAllDeviceListFromLocal(MSmartListListener asyListener);

    /**
     * 获取设备的在线状态
     * @param applianceSN 设备的SN
     * @param asyListener 设备状态信息回调
     */
    void getDeviceOnlineStatus(String applianceSN, MSmartMapListener asyListener);

    /**
     * 绑定设备到当前账户
     * @param applianceId 设备id
     * @param mSmartListener 绑定结果回调，是否成功
     */
    void bindUserDevice(String applianceId, MSmartListener mSmartListener);

    /**
     * 从当前账户下解绑定设备
     * @param applianceID 设备id
     * @param asyListener 解绑结果回调，是否成功
     */
    void unbindUserDevice(String applianceID, MSmartListener asyListener);

    /**
     * 获取设备和用户的绑定状态
     * @param applianceID 设备id
     * @param asyListener 结果回调
     */
    void getDeviceBindInfo(String applianceID, MSmartMapListener asyListener);

    /**
     * 删除设备
     * @param applianceId 设备id
     * @param asyListener 删除结果回调
     */
    void deleteDevice(String applianceId, MSmartListener asyListener);

    /**
     * 修改设备信息(设备名、图标)
     * @param applianceId 设备id
     * @param deviceName 待修改的设备名称
     * @param iconPath 待修改的设备图标路径
     * @param asyListener 修改结果回调
     */
    void modifyDeviceInfo (String applianceId, String deviceName, String iconPath, MSmartListener asyListener);

    /**
     * 停止设备搜索
     */
    void stopScanDeviceInWifi();

    /**
     * 启动设备搜索
     */
    void startScanDeviceInWifi(MSmartListListener asyListener);

    /**
     * 停止扫描wifi热点
     */
    void stopScanWifiList();

    /**
     * 开始扫描wifi热点
     * @param asyListener 结果反馈
     */
    void startScanWifiList(MSmartListListener asyListener);

    /**
     * 获取所有的wifi
     * @param asyListener  列表回调，包含所有wifi信息的List数据
     */
    @Deprecated
    void getWifiList(MSmartListListener asyListener);

    /**
     * 获取当前连接的wifi的SSID
     * @return String
     */
    String getCurrentSSID();

    /**
     * 根据设备SSID获取设备名称
     * @param deviceSSID 设备的SSID
     * @return String
     */
    String getDeviceNameBySSID(String deviceSSID);

    /**
     * 从设备的SSID获取设备类型
     * @param deviceSSID_BSSID 设备的SSID
     * @return 结果
     */
    String getDeviceTypeFromSSID(String deviceSSID_BSSID);

    /**判断是否美居AP
     * @param curWifiSSID 待检查的SSID
     * @return boolean
     */
    boolean isDeviceAP(String curWifiSSID);

    /**
     * 判断是否为5GHz频段
     * @return boolean
     */
    boolean is5GHzBand(int wifiEnable);

    /**
     * 根据二维码获取需要配置的AP的SSID
     * @param qRCodeStr 二维码信息
     * @return String
     */
    String getSSIDFromQRCode(String qRCodeStr);

    /**
     * 根据二维码获取设备的SN
     * @param qRCodeStr 二维码信息
     * @return String
     */
    String getSNFromQRCode(String qRCodeStr);

    /**
     * 检测二维码是否有效
     * @param qRCodeStr 二维码信息
     * @return boolean
     */
    boolean isQRCodeValid(String qRCodeStr) ;

    /**
     * 根据SSID获取已配置的设备
     * @param apSSID AP设备SSID
     * @param asyListener 结果回调
     */
    void getConfiguredDeviceBySSID(String apSSID,MSmartMapListener asyListener);

    /**
     * 获取已经入网的设备列表
     * @param asyListener 结果回调
     */
    void getConfiguredDeviceList(MSmartListListener asyListener);

    /**
     * 连接设备AP热点
     * @param applianceSn 设备SN码
     */
    void connectAPBySSID(String ssid, String ap_id,String applianceSn, MSmartMapListener mListener);
    /**
     * 连接设备AP热点
     */
    void connectAPBySSID(String ssid, String ap_id, MSmartMapListener mListener);

    /**
     * 从二维码获取设备的配置类型
     * @param qRCodeStr 二维码String
     * @return int 类型
     */
    int getConfigureTypeByQRCode(String qRCodeStr);

    /**
     * Adds a device from the raw QR content. The outcome is reported through msmartMapListener.
     */
    void add2GDeviceByQRCode(String qrContent, MSmartMapListener msmartMapListener);

    /**
     * 通过SSID添加设备
     * @param ssid 设备的SSID
     * @param asyListener 结果回调
     */
    void addDeviceBySSID(String ssid, MSmartMapListener asyListener);

    /**
     * 从二维码激活设备
     * @param qRCodeStr 二维码String
     * @param asyListener 结果回调
     */
    void activeDeviceByQRCode(String qRCodeStr, MSmartListener asyListener);

    /**
     * 通过SN号激活设备
     * @param deviceSN 设备的SN码
     * @param asyListener 激活是否成功
     */
    void activeDeviceBySN(String deviceSN, MSmartListener asyListener);

    /**
     * AP配网添加入口
     * @param deviceSN 设备序列号
     * @param ssid 路由器的SSID
     * @param userPassword 路由器密码
     * @param asyListener  配网状态反馈
     */
    void startConfigureDeviceToDirectAP(String ssid, String userPassword, String deviceSN, MSmartMapListener asyListener, MSmartStatusNotifyListener statusNotifyListener);

    /**
     * The same as the five-argument form, with the router BSSID inserted before deviceSN. The
     * order is ssid, userPassword, bssid, deviceSN. Because all four are Strings, swapping bssid
     * and deviceSN compiles without error. The javadoc above lists deviceSN first, but the actual
     * first parameter is ssid.
     */
    void startConfigureDeviceToDirectAP(String ssid, String userPassword, String bssid, String deviceSN, MSmartMapListener asyListener, MSmartStatusNotifyListener statusNotifyListener);

    /**
     * 京东配网添加入口
     * @param deviceSN 设备序列号
     * @param ssid 路由器的SSID
     * @param userPassword 路由器密码
     * @param asyListener  反馈
     */
    void startConfigureJDDevice(String ssid, String userPassword, String deviceSN, MSmartMapListener asyListener, MSmartStatusNotifyListener statusNotifyListener);

    // 通过ssid和bssid配网
    void startConfigureJDDevice(String ssid, String userPassword, String bssid, String deviceSN, MSmartMapListener asyListener, MSmartStatusNotifyListener statusNotifyListener);

    /**
     * 停止配网添加设备过程
     * @param asyListener 是否成功
     */
    void stopConfigureDeviceToDirectAP(MSmartListener asyListener);

    /**
     * The stop counterpart of both startConfigureJDDevice overloads. It is separate from
     * stopConfigureDeviceToDirectAP, so ending one configuration flow does not end the other.
     */
    void stopConfigureJDDevice(MSmartListener asyListener);

    // 停止通过SSID添加设备
    void stopAddDeviceBySSID (MSmartListener asyListener);

    // 获取设备类型名称
    void getDeviceTypeName(String deviceType, MSmartMapListener asyListener);

    /**
     * 获取设备的子类型
     * @param applianceId 设备id
     * @param asyListener 结果回调
     */
    void getDeviceSubType(String applianceId, MSmartMapListener asyListener);

    //其他操作接口
    /**
     * 向设备发送MSC消息
     * @param deviceId  设备ID
     * @param paramKey  发送的键
     * @param paramValue 发送的值
     * @param mListener  发送结果
     */
    void startSendMSC(String deviceId, String command, String paramKey, String paramValue, MSmartMapListener mListener);

    /**
     * 向设备发送MSC消息
     * @param deviceId  设备ID， 设备applianceID
     * @param paramKey  发送的键
     * @param paramValue 发送的值
     * @param isLocalConnected 是否局域网连接
     * @param mListener  发送结果
     */
    void startSendMSC(String deviceId, String command, String paramKey, String paramValue, String isLocalConnected, MSmartMapListener mListener);

    /**
     * 停止发送MSC消息
     * @param asyListener 结果回调
     */
    void stopSendMSC(MSmartListener asyListener);

    // 发送msc数据包
    void startMscPacket(String deviceId, String cmd, String deviceType);
    /**
     * Stop counterpart of startMscPacket. It takes no listener, so the caller gets no confirmation
     * that sending has stopped.
     */
    void stopMscPacket();

    /**
     * 设备识别接口
     * @param eventType 事件类型
     * @param applianceId 设备id
     * @param asyListener 返回结果
     * @param statusListener 设备识别状态
     */
    void identifyByDevice(int eventType, final String applianceId, MSmartMapListener asyListener,MSmartStatusNotifyListener statusListener);
    /**
     * SDK识别设备
     * @param deviceId 设备id
     * @param asyListener 返回结果
     */
    void identifyBySDK(String deviceId, MSmartMapListener asyListener);

    /**
     * 分享设备
     * @param userId 用户Id
     * @param applianceID 设备id
     * @param asyListener 结果回调
     */
    void shareDevice(String userId, String applianceID, MSmartListener asyListener);

    /**
     * 请求分享设备
     * @param userId 用户Id
     * @param applianceID 设备id
     * @param asyListener 结果回调
     */
    void requestShareDevice(String userId, String applianceID, MSmartListener asyListener);

    /**
     * 响应分享设备
     * @param userId 用户Id
     * @param applianceID 设备id
     * @param approveOrReject 审核通过/拒绝
     * @param asyListener 结果回调
     */
    void responseShareDevice(String userId, String applianceID, boolean approveOrReject, MSmartListener asyListener);

    /**
     * 取消分享设备
     * @param userId 用户Id
     * @param applianceID 设备id
     * @param asyListener 结果回调
     */
    void cancelShareDevice(String userId, String applianceID, MSmartListener asyListener);

    /**
     * 批量获取设备的分享用户列表
     * @param applianceIds 多个设备id
     * @param asyListener 结果回调
     */
    void getShareUserListByDeviceIds(List<String> applianceIds, MSmartListListener asyListener);

    /**
     * 设备拥有者响应分享请求
     * @param userId 用户Id
     * @param applianceID 设备id
     * @param approveOrReject 审核通过/拒绝
     * @param asyListener 结果回调
     */
    void responseOwnerShareDevice(String userId, String applianceID, boolean approveOrReject, MSmartListener asyListener);
}
