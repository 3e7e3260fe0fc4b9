package com.branoro.ai.binddevice.sdk.managers;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;

import java.util.List;

/**
 * Lower-level Wi-Fi access. isWifiEnabled, isWifiConnected, getConnectInfo and the two check
 * methods return directly. Switching Wi-Fi, connecting and listing scan results report through
 * BindCallBack. The open flag of connectAP sets whether the network stays enabled.
 */
public interface IWifiManagerService extends IRelease, IReset {
	/**
	 * 判断wifi是否开启
	 * 
	 * @return boolean
	 */
	boolean isWifiEnabled();

	/**
	 * 切换wifi开关
	 *
	 * @param isEnabled   wifi开关状态
	 * @param flagCallBack flagCallBack 回调函数
	 */
	void setWifiEnabled(boolean isEnabled, BindCallBack<Void> flagCallBack);
	/**
	 * @return false if wifi is not connected. otherwise, true.
	 */
	boolean isWifiConnected();

	/**
	 * get current WifiInfo
	 *
	 * @return current wifi connection information
	 */
	WifiInfo getConnectInfo();

	/**
	 * enable a network of wifi
	 *
	 * @param ap wifi ap
	 * @param psw wifi password
	 * @param open 网络是否保持开启状态
	 * @param flagCallBack 回调函数
	 */
	void connectAP(ScanResult ap, String psw, boolean open, BindCallBack<Void> flagCallBack);

	/**
	 * get wifi list of current environment.
	 *
	 * @param scanResultListCallBack scanResultListCallBack 回调函数
	 */
	void getScanResult(BindCallBack<List<ScanResult>> scanResultListCallBack);

	/**
	 * @param scanResult scanResult 目标wifi的 ScanResult
	 * @return is encrypt true is wifi must be encrypted
	 */
	boolean isScanResultEncrypt(ScanResult scanResult);

	/**
	 * @param scanResult scanResult 目标wifi的 ScanResult
	 * @param pwd pwd 目标wifi密码
	 * @return password is conform to the format
	 */
	boolean isPasswordConformToTheFormat(ScanResult scanResult, String pwd);
}
