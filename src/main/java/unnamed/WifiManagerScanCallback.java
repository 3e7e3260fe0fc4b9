/*
 * Links a finished request to the scan loop. On completion it calls setScanning on the manager and
 * posts message 1, which WifiScanHandler turns into a scan request. On error it forwards the error
 * to the manager's scan callback.
 */
package unnamed;

import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;

public final class WifiManagerScanCallback implements RequestCallback {
	final WifiConnectivityManager manager;

	public WifiManagerScanCallback(final WifiConnectivityManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onComplete(Object object) {
		WifiConnectivityManager.setScanning(manager);

		/*** 发送扫描消息 */
		WifiConnectivityManager.getHandler(manager).sendEmptyMessage(1);
	}

	@Override
	public final void onError(MSmartError error) {
		WifiConnectivityManager.getScanCallback(manager).onError(error);
	}
}
