/*
 * Turns Wi-Fi on or off as an InternalRequest and waits for the system to confirm the requested
 * state. The constructor stores the callback and the target state on the shared WifiConnectivity.
 * runRequest sets wifiChanging, calls WifiManager.setWifiEnabled and waits on wifiStateChecked,
 * which WifiStateReceiver sets when a settled state matching the target arrives.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.configure.WifiConnectivity;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;

/**
 * set wifi enable or disable
 */
public final class SetWifiEnabledRequest extends InternalRequest {

	final WifiConnectivity wifiConnectivity;

	public SetWifiEnabledRequest(final WifiConnectivity wifiConnectivity, InternalHandleInterface handler, RequestCallback callback, boolean enable) {
		super(handler);
		this.wifiConnectivity = wifiConnectivity;

		WifiConnectivity.setEnableCallback(wifiConnectivity, callback);
		WifiConnectivity.setTargetWifiEnabled(wifiConnectivity, enable);
	}

	@Override
	protected final void runRequest() throws InterruptedException {
		// Set before the call, so that the receiver checks the resulting state-change broadcast
		// against the target.
		WifiConnectivity.getWifiChanging(wifiConnectivity).set(true);
		whetherCancelRequest();
		WifiConnectivity.getWifiManager(wifiConnectivity).setWifiEnabled(WifiConnectivity.isTargetWifiEnabled(wifiConnectivity));
		LogUtils.d("start set wifi enabled:" + WifiConnectivity.isTargetWifiEnabled(wifiConnectivity));
		whetherCancelRequest();
		waitForNextMove(WifiConnectivity.getWifiStateChecked(wifiConnectivity), 30000);

		// Success carries no data; a false flag after the wait fails with 4049. Either way, the
		// Wi-Fi state info is cleared afterwards.
		if (WifiConnectivity.getWifiStateChecked(wifiConnectivity).get()) {
			this.callOnSuccess(null);

			WifiConnectivity.cleanWifiStateInfo(wifiConnectivity);
		}else {
			final Bundle bundle = new Bundle();
			bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4049));
			this.callOnFailed(bundle);

			WifiConnectivity.cleanWifiStateInfo(wifiConnectivity);
		}
	}
}
