/*
 * Runs one connection to a Wi-Fi access point as an InternalRequest, keeping its inputs and
 * outcome flags on the shared WifiConnectivity object. The constructor stores the target and
 * callback there and clears connectRequested. runRequest marks an attempt, calls connectToNetwork,
 * and then waits for WifiStateReceiver to set connectRequested once the device reports that SSID.
 * Each outcome (an immediate failure, a success or a timeout) is reported through the request
 * callbacks, and the stored connect info is then cleared.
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
 * connect ap task
 */
public final class ConnectApRequest extends InternalRequest {
	final WifiConnectivity wifiConnectivity;

	/**
	 * @param ssid     ssid
	 * @param password password
	 */
	public ConnectApRequest(final WifiConnectivity wifiConnectivity, final InternalHandleInterface handler, final String ssid, final String password, final String capabilities, final boolean isConnecting, final RequestCallback callback) {
		super(handler);
		this.wifiConnectivity = wifiConnectivity;
		// Cleared here, before runRequest waits, so a flag left over from an earlier attempt
		// cannot be read as success.
		WifiConnectivity.getConnectRequested(wifiConnectivity).set(false);
		WifiConnectivity.setSsid(wifiConnectivity, ssid);
		WifiConnectivity.setPassword(wifiConnectivity, password);
		WifiConnectivity.setCapabilities(wifiConnectivity, capabilities);
		// isConnecting is stored as the hidden-SSID flag and becomes the last argument of
		// connectToNetwork in runRequest.
		WifiConnectivity.setHiddenSsid(wifiConnectivity, isConnecting);
		WifiConnectivity.setConnectCallback(wifiConnectivity, callback);
		LogUtils.d("create connect ap task : scanResult = " + ssid);
	}

	@Override
	protected final void runRequest() throws InterruptedException {

		// Set before connecting so that WifiStateReceiver treats connectivity and supplicant
		// broadcasts as belonging to this attempt.
		WifiConnectivity.getConnectAttempting(wifiConnectivity).set(true);
		whetherCancelRequest();
		boolean successful = WifiConnectivity.connectToNetwork(wifiConnectivity, WifiConnectivity.getSsid(wifiConnectivity), WifiConnectivity.getPassword(wifiConnectivity), WifiConnectivity.getCapabilities(wifiConnectivity), WifiConnectivity.isHiddenSsid(wifiConnectivity));
		whetherCancelRequest();

		// A false return fails at once with 4043, without waiting for any broadcast.
		if (!successful) {
			LogUtils.e("connect ap failed : " + Code.getCodeMessage(4043));
			final Bundle bundle = new Bundle();
			bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4043));
			this.callOnFailed(bundle);

			WifiConnectivity.cleanConnectApInfo(wifiConnectivity);
			return;
		}

		whetherCancelRequest();

		// Hands connectRequested and the 30000 limit to waitForNextMove, then reads the flag
		// again: true means the receiver confirmed the SSID, and false is reported as a timeout
		// with 4047.
		waitForNextMove(WifiConnectivity.getConnectRequested(wifiConnectivity), 30000);
		if (WifiConnectivity.getConnectRequested(wifiConnectivity).get()) {
			LogUtils.i("connect success : " + WifiConnectivity.getSsid(wifiConnectivity));
			final Bundle bundle = new Bundle();
			bundle.putString("ssid", WifiConnectivity.getSsid(wifiConnectivity));
			bundle.putString("capabilities", WifiConnectivity.getCapabilities(wifiConnectivity));
			this.callOnSuccess(bundle);

			WifiConnectivity.cleanConnectApInfo(wifiConnectivity);
		} else {
			LogUtils.e("connect ap timeout: " + WifiConnectivity.getSsid(wifiConnectivity));
			final Bundle bundle = new Bundle();
			bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4047));
			this.callOnFailed(bundle);

			WifiConnectivity.cleanConnectApInfo(wifiConnectivity);
		}
	}
}
