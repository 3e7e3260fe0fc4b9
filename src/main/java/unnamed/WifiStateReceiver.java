/*
 * Turns Wi-Fi system broadcasts into updates of the flags on the shared WifiConnectivity, which
 * the scan, connect and Wi-Fi toggle requests wait on. Scan-result broadcasts go to
 * handleScanResults. Connectivity broadcasts post a WifiConnectivityChangeEvent and, during a
 * connect attempt, either confirm the target SSID or retry. Wi-Fi state broadcasts confirm a
 * pending toggle and fail a running scan or connect when Wi-Fi goes off. Supplicant errors during
 * an attempt either retry or fail with a password error.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.branoro.msmartsdk.common.configure.WifiConnectivity;
import com.branoro.msmartsdk.common.event.WifiConnectivityChangeEvent;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

/**
 * Received wifi state change broadcast, and handle scan result, wifi change, password error, connectivity change
 */
public final class WifiStateReceiver extends BroadcastReceiver {
	final WifiConnectivity wifiConnectivity;

	public WifiStateReceiver(final WifiConnectivity wifiConnectivity) {
		this.wifiConnectivity = wifiConnectivity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			// when get scan result ,receive this broadcast
			WifiConnectivity.handleScanResults(wifiConnectivity);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			// While this flag is set, a connectivity broadcast clears it and posts no event, so
			// only later broadcasts reach EventBus subscribers.
			if (WifiConnectivity.isReceiverRegistered(wifiConnectivity)) {
				WifiConnectivity.clearReceiverRegistered(wifiConnectivity);
			} else {
				boolean isConnectivity = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				EventBus.getDefault().post(new WifiConnectivityChangeEvent(isConnectivity));
			}

			// Runs whether or not an event was posted, so even the first broadcast can complete a
			// connect attempt.
			if (wifiConnectivity.isWifiConnected()) {
				LogUtils.i("WIFI connected");
				if (WifiConnectivity.getConnectAttempting(wifiConnectivity).get()) {
					final WifiInfo wifiInfo = wifiConnectivity.getConnectInfo();
					LogUtils.d("is connect to :" + (wifiInfo == null ? "invalid!" : wifiInfo.getSSID()));

					// A match clears connectAttempting and sets connectRequested, which
					// ConnectApRequest reads after its wait; a null WifiInfo or a different SSID
					// goes to retryConnect instead.
					if (wifiInfo != null && Util.getSSIDFromWifiInfo(wifiInfo).equals(WifiConnectivity.getSsid(wifiConnectivity))) {
						LogUtils.d("connect ap success ssid = " + WifiConnectivity.getSsid(wifiConnectivity));
						WifiConnectivity.getConnectAttempting(wifiConnectivity).set(false);
						WifiConnectivity.getConnectRequested(wifiConnectivity).set(true);
					} else {
						WifiConnectivity.retryConnect(wifiConnectivity);
					}
				}
			}
		} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing extra defaults to DISABLING, which is ignored just like ENABLING, so only
			// settled states go further.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
			LogUtils.d("WifiConnectivity","WIFI_STATE_CHANGED_ACTION : "+intent.getExtras().toString());
			if (state == WifiManager.WIFI_STATE_DISABLING || state == WifiManager.WIFI_STATE_ENABLING) {
				return;
			} else {
				// Any settled state other than ENABLED, such as DISABLED or UNKNOWN, counts as
				// Wi-Fi off.
				final boolean isWifiEnable = state == WifiManager.WIFI_STATE_ENABLED;
				LogUtils.d("wifi state changed : isWifiEnable = " + isWifiEnable);
				// Confirms only a toggle that was started, and only when the target matches the
				// new state; for example, a target of false with DISABLED sets wifiStateChecked.
				if (WifiConnectivity.getWifiChanging(wifiConnectivity).get() && WifiConnectivity.isTargetWifiEnabled(wifiConnectivity) == isWifiEnable) {
					WifiConnectivity.getWifiStateChecked(wifiConnectivity).set(true);
				}

				if (!isWifiEnable) {
					// A running scan and a connect attempt each receive 4041 through their own
					// callback, and requests for the app context are then cancelled.
					if (WifiConnectivity.getScanRequested(wifiConnectivity).get()) {
						LogUtils.e("scan interrupt by wifi disabled");
						Util.callOnFailure(WifiConnectivity.getScanCallback(wifiConnectivity), 4041);
						WifiConnectivity.getRequestClient(wifiConnectivity).cancelRequests(WifiConnectivity.getAppContext(wifiConnectivity));
					}

					if (WifiConnectivity.getConnectAttempting(wifiConnectivity).get()) {
						LogUtils.e("connect ap interrupt by wifi disabled");
						Util.callOnFailure(WifiConnectivity.getConnectCallback(wifiConnectivity), 4041);
						WifiConnectivity.getRequestClient(wifiConnectivity).cancelRequests(WifiConnectivity.getAppContext(wifiConnectivity));
					}
				}
			}
		} else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			SupplicantState state = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			LogUtils.i("WifiConnectivity","connect get warming : SUPPLICANT_STATE_CHANGED_ACTION : "+state.toString());
			if (!(SupplicantState.isValidState(state))) {
				return;
			}

			if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR) && WifiConnectivity.getConnectAttempting(wifiConnectivity).get()) {
				LogUtils.w("WifiConnectivity","connect get warming : EXTRA_SUPPLICANT_ERROR");
				// A failure in a handshake state is retried; any other state goes on to the
				// password check.
				if (WifiConnectivity.isHandshakeState(state)) {
					LogUtils.e("WifiConnectivity","SUPPLICANT_ERROR: " + state.toString() + " failed ,reconnect");
					WifiConnectivity.retryConnect(wifiConnectivity);
				} else {
					LogUtils.e("WifiConnectivity","SUPPLICANT_ERROR: other situation: " + state.name()+"   bundle : "+intent.getExtras().toString());
					// Only ERROR_AUTHENTICATING counts as a wrong password; any other error code
					// in this branch is logged and nothing more is done.
					boolean bPasswordError = (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING) == WifiManager.ERROR_AUTHENTICATING);
					if (bPasswordError) {
						LogUtils.e("SUPPLICANT_ERROR: connect password is invalid ! :" + intent.toString());
						Util.callOnFailure(WifiConnectivity.getConnectCallback(wifiConnectivity), 4044);
						// Clears the stored connect callback after it has received 4044, then
						// cancels requests for the app context.
						WifiConnectivity.setConnectCallback(wifiConnectivity, (RequestCallback) null);
						WifiConnectivity.getRequestClient(wifiConnectivity).cancelRequests(WifiConnectivity.getAppContext(wifiConnectivity));
					}
				}
			}
		}
	}
}
