package com.branoro.ai.binddevice.sdk.managers;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;
import com.branoro.ai.binddevice.sdk.datas.BaseBindInfo;
import com.branoro.ai.binddevice.sdk.datas.Device;

import java.util.List;

/**
 * HF共有的配网流程接口，包括二维码解析、wifi绑定、固件回复解析、后台交互、绑定动作、释放等
 **/
public interface IBindDeviceManager extends IRelease, IReset {
    /**
     * 扫描房间环境的wifi列表
     *
     * @param callBack callback 成功时参数为List<ScanResult> 表示wifi列表
     */
    void scanRouterAP(BindCallBack<List<ScanResult>> callBack);

    /**
     * 二维码检测，输入二维码，返回 ssid
     *
     * @param qrCode   qrCode 二维码
     * @param callBack callback 成功是参数为 String 表示ssid
     */
    void checkDevice(String qrCode, BindCallBack<String> callBack);

    /**
     * 根据二维码绑定设备
     *
     * @param qrCode      qrCode 二维码
     * @param bindInfo    bindInfo 用户信息
     * @param bindCallBack callback 成功时参数表示已绑定的设备
     */
    void bindDevice(String qrCode, BaseBindInfo bindInfo, BindCallBack<Device> bindCallBack);

    /**
     * 根据 wifi 绑定设备
     *
     * @param scanResult   scanResult wifi对应的ScanResult
     * @param passWord     passWord  wifi 密码
     * @param bindInfo     bindInfo  用户信息
     * @param bindCallBack callback  成功时参数表示绑定的设备
     */
    void bindDevice(ScanResult scanResult, String passWord,
                    BaseBindInfo bindInfo, BindCallBack<Device> bindCallBack);

    /**
     * 获取回复
     *
     * @param bindInfo 用户信息
     * @param sn       sn 序列号
     * @param callBack callback 网络请求回复
     */
    void requestModel(BaseBindInfo bindInfo, String sn, BindCallBack<Bundle> callBack);

    /**
     * 网络请求 设备token
     *
     * @param sn        sn 序列号
     * @param applianceCode applianceCode 虚拟地址
     * @param accessToken accesstoken token
     * @param shopId    shopid 小票id
     * @param callBack  callback 服务器返回消息
     */
    void requestToken(String sn, String applianceCode,String accessToken, String shopId, BindCallBack<Bundle> callBack);
}
