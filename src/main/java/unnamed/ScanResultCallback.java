/*
 * Decides what to do after each scan round, using the Bundle it receives: a "resultList" of access
 * points and a "remainTimes" count. If any result is present, it stops scanning and dispatches a
 * connect, as a visible network, to the result picked by Util.getMaxLevel. With no results it does
 * nothing while remainTimes is above zero. At zero or below, it stops scanning and then either
 * dispatches a hidden-network connect to hiddenSsid, when capabilities is non-empty, or fails with
 * 4042.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.List;

public final class ScanResultCallback implements RequestCallback {

	final WifiConnectivityManager manager;
	final String password;
	final RequestCallback callback;
	final String capabilities;
	final String hiddenSsid;

	public ScanResultCallback(final WifiConnectivityManager manager, final String password, final RequestCallback callback, final String capabilities, final String hiddenSsid) {
		this.manager = manager;
		this.password = password;
		this.callback = callback;
		this.capabilities = capabilities;
		this.hiddenSsid = hiddenSsid;
	}

	@Override
	public final void onComplete(Object object) {
		final Bundle bundle = (Bundle) object;

		/*** 1. 获取扫描结果和扫描剩余次数 */
		final List<ScanResult> results = bundle.getParcelableArrayList("resultList");
		final int times = bundle.getInt("remainTimes");

		/*** 2. 发现热点 */
		if (results.size() > 0) {
			LogUtils.d("find ap success  times= " + times);

			/*** 2.1 停止扫描 */
			manager.stopScan();

			/*** 2.2 选择信号强度最强的热点作为连接目标 */
			final ScanResult scanResult = Util.getMaxLevel(results);

			/*** 2.3 发送连接热点的消息 */
			WifiConnectivityManager.dispatchConnect(manager, scanResult.SSID, password, scanResult.capabilities, false, callback);
		} else {
			/*** 3. 未发现热点 */
			LogUtils.d("find ap failed  times= " + times);
			// An empty round with rounds still left is ignored, so only a round whose remainTimes
			// is zero or below can lead to the hidden connect or to the 4042 failure.
			if (times <= 0) {

				/*** 3.1 停止扫描 */
				manager.stopScan();

				/*** 3.2 如果有隐藏热点 */
				if (!TextUtils.isEmpty(capabilities)) {
					LogUtils.d("start connect hidden AP");

					/*** 3.3 发送连接隐藏热点的消息 */
					WifiConnectivityManager.dispatchConnect(manager, hiddenSsid, password, capabilities, true, callback);
				} else {
					/*** 3.4 直接回调未发现热点错误信息 */
					Util.callOnFailure(callback, 4042);
				}
			}
		}
	}

	@Override
	public final void onError(MSmartError error) {
		callback.onError(error);
	}
}
