package com.branoro.ai.binddevice.sdk.managers;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;

/**
 * Wi-Fi operations used during binding: switching Wi-Fi, connecting, checking passwords and
 * periodic scanning. isWifiEnabled, isWifiConnected and the two check methods return directly. The
 * others report through BindCallBack. intervalMsc is in milliseconds, and stopScan ends a scan
 * started by startScan.
 */
public interface IBindWifiManager extends IRelease, IReset {
    /**
     * 判断wifi是否开启
     *
     * @return boolean
     */
    boolean isWifiEnabled();

    /**
     * 切换wifi状态，开启或关闭wifi
     *
     * @param open     open true -> open ； false -> close
     * @param callBack callback 开启或关闭wifi 结果回调函数
     */
    void setWifiEnabled(boolean open, BindCallBack<Void> callBack);

    /**
     * 判断wifi是否已连接
     *
     * @return boolean
     */
    boolean isWifiConnected();

    /**
     * 连接到指定wifi
     *
     * @param scanResult   scanResult 扫描到的wifi
     * @param password     password wifi 密码
     * @param saveNetwork  saveNetwork 是否保存wifi配置
     * @param connectCallBack callback 连接结果回调函数
     */
    void connect(ScanResult scanResult, String password, boolean saveNetwork,
                 BindCallBack<Void> connectCallBack);

    /**
     * 查询已连接或连接中的wifi信息。
     *
     * @param callBack callback 查询结果回调函数
     */
    void getConnectedScanResult(BindCallBack<ScanResult> callBack);

    /**
     * 判断密码是否符合解密要求
     *
     * @param scanResult scanResult 扫描到的wifi
     * @param password   password  wifi 密码
     * @return boolean
     */
    boolean isPasswordConformToTheFormat(ScanResult scanResult, String password);

    /**
     * 判断wifi是否加密
     *
     * @param scanResult scanResult 扫描到的wifi
     * @return boolean
     */
    boolean isScanResultEncrypt(ScanResult scanResult);

    /**
     * 扫描环境中的wifi列表
     *
     * @param callBack    callback 扫描结果回调函数
     * @param intervalMsc intervalMsc 扫描间隔，单位毫秒
     * @param filter      filter 扫描结果过滤规则
     */
    void startScan(BindCallBack<Bundle> callBack, int intervalMsc, ScanResultFilter filter);

    /**
     * 关闭wifi扫描
     */
    void stopScan();
}
