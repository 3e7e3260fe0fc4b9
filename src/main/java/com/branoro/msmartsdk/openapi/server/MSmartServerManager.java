package com.branoro.msmartsdk.openapi.server;

import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

/**
 * Server-side queries. Every result arrives through the listener argument. Paging values in
 * getServiceInfoList, page and perPage, are Strings, so the caller formats them. In modifyUserInfo
 * sex is a boolean, while birth, address and avatar are free Strings. addServiceInfo takes eleven
 * consecutive String arguments before its listener, so a misplaced argument compiles without
 * error. The javadoc labels uploadUserAvatar's single-result listener mSmartListListener and
 * updatePushToken's mSmartMapListener, but both take an MSmartListener.
 */
public interface MSmartServerManager {

    /**
     * 查询设备类型电子说明书
     * @param deviceType 设备type
     * @param asyListener 查询结果
     *
     */
    void checkElectronicBookByDeviceType(String deviceType, MSmartListListener asyListener);

    /**
     * 检测设备固件是否需要升级
     * @param deviceId 设备Id
     * @param asyListener 检测结果
     *
     */

    void checkWifiUpdate(String deviceId, MSmartMapListener asyListener);
    /**
     * 同步productCode到服务器
     * @param deviceId 设备Id
     * @param productCode 产品编码
     * @param asyListener 同步是否成功
     */
    void uploadProductCode(String deviceId, String productCode, MSmartListener asyListener);

    /**
     * 获取设备类型下拉刷新列表
     * @param asyListener 结果回调
     */
    void getDeviceTypePullRefreshBoxList(MSmartListListener asyListener);

    /**
     * 修改用户信息
     * @param userId 修改的用户id
     * @param sex 修改的用户字段
     * @param nickName 修改的用户字段
     * @param birth 修改的用户字段
     * @param address 修改的用户字段
     * @param avatar 修改的用户字段
     * @param asyListener 修改结果
     */
    void modifyUserInfo(String userId, boolean sex, String nickName, String birth, String address, String avatar, MSmartListener asyListener);
    
    /**
     * 获取某层级地区信息
     */
    void getRegions(String country, int level, MSmartListListener mSmartListListener);
    
    /**
     * 获取服务项目列表
     */
    void getServiceItems(String deviceType, MSmartListListener mSmartListListener);

    /**
     * 获取某项目的大类列表
     */
    void getProductTypes(String categoryId, MSmartListListener mSmartListListener);

    /**
     * 获取政策信息列表
     * @param countryId 国家Id
     * @param category 类Id
     * @param page 页数
     * @param perPage 每页数量
     * @param mSmartMapListener 回调结果
     */
    void getServiceInfoList(String countryId, String category, String page, String perPage, MSmartMapListener mSmartMapListener);

    /**
     * 根据PushId，获取政策信息
     * @param serviceId 推送Id
     * @param mSmartMapListener 回调结果
     *
     */
    void getServiceInfoByPushId(String serviceId, MSmartMapListener mSmartMapListener);

    /**
     * 添加政策信息
     * @param pushId 推送Id
     * @param mSmartMapListener 回调结果
     *
     */
    void addServiceInfo(String pushId, String title, String icon, String subTitle, String pushContent, String linkUrl, String startTime,
                        String endTime, String extInfo, String areaCode, String categoryId, MSmartMapListener mSmartMapListener);

    /**
     * 获取政策信息详情
     * @param serviceId 政策Id
     * @param mSmartMapListener 回调结果
     *
     */
    void getServiceInfoDetail(String serviceId, MSmartMapListener mSmartMapListener);

    /**
     * 更新推送标识
     * @param mSmartMapListener 回调结果
     *
     */
    void updatePushToken(String token, MSmartListener mSmartMapListener);

    /**
     * 上传头像
     * @param userId 用户id
     * @param avatarPath 头像路径
     * @param mSmartListListener 回调结果
     *
     */
    void uploadUserAvatar(String userId, String avatarPath, MSmartListener mSmartListListener);
}
