/*
 * Wraps the system WifiManager for the appliance configuration screens. The single instance is
 * built on the application context. A self-rescheduling task on the main looper repeats scans
 * every 10 s between startScanTimer and stopScan. Scan results are split into appliance access
 * points and other networks. connect adds a configuration for the chosen security type, enables it
 * and reconnects.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi for the appliance configuration screens: scans (repeated while a screen
 * waits), the access points found (appliance access points, named "midea_..", or routers), and
 * joining a network.
 */
public class WifiConnectionManager {

	/**
	 * Matched after toLowerCase, so "MIDEA_1A" counts too.
	 */
	private static final String APPLIANCE_AP_PREFIX = "midea_";
	private static final long SCAN_INTERVAL_MS = 10000;
	private static WifiConnectionManager sInstance;

	private final WifiManager mWifiManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private DataAccessPoint mConnectingAccessPoint;
	private final Runnable mScanTask = new Runnable() {
		@Override
		public void run() {
			startScan();
			// The task posts itself again, so scans repeat until its callbacks are removed.
			mHandler.postDelayed(this, SCAN_INTERVAL_MS);
		}
	};

	private WifiConnectionManager() {
		mWifiManager = (WifiManager) MideaApplication.getApplication().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized WifiConnectionManager getInstance() {
		if (sInstance == null) {
			sInstance = new WifiConnectionManager();
		}
		return sInstance;
	}

	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	/** Turns Wi-Fi on; true when it has to be switched on. */
	public boolean enableWifi() {
		// It returns false when Wi-Fi is already on, and also when switching it on fails.
		return !mWifiManager.isWifiEnabled() && mWifiManager.setWifiEnabled(true);
	}

	public boolean startScan() {
		return mWifiManager.startScan();
	}

	/** Scans again every 10 s until stopScan. */
	public void startScanTimer() {
		// Removing the pending task first keeps repeated calls from starting parallel loops.
		mHandler.removeCallbacks(mScanTask);
		mHandler.postDelayed(mScanTask, SCAN_INTERVAL_MS);
	}

	public void stopScan() {
		mHandler.removeCallbacks(mScanTask);
	}

	public List<ScanResult> getScanResults() {
		List<ScanResult> results = mWifiManager.getScanResults();
		// A null from the system becomes an empty list, so callers can always iterate.
		return results == null ? new ArrayList<ScanResult>() : results;
	}

	public boolean hasScanResult(String ssid) {
		for (ScanResult result : getScanResults()) {
			if (result.SSID != null && result.SSID.equals(ssid)) {
				return true;
			}
		}
		return false;
	}

	public boolean isApplianceAp(String ssid) {
		return ssid != null && ssid.toLowerCase().startsWith(APPLIANCE_AP_PREFIX);
	}

	/** The appliance access points found (applianceAps), or else the other networks. */
	public List<DataAccessPoint> getAccessPoints(boolean applianceAps) {
		Context context = MideaApplication.getApplication();
		List<DataAccessPoint> points = new ArrayList<DataAccessPoint>();
		for (ScanResult result : getScanResults()) {
			// SSIDs that are null or empty are dropped, and each remaining result goes to exactly
			// one of the two lists.
			if (result.SSID != null && !result.SSID.isEmpty() && isApplianceAp(result.SSID) == applianceAps) {
				points.add(new DataAccessPoint(context, result));
			}
		}
		return points;
	}

	public WifiInfo getConnectionInfo() {
		return mWifiManager.getConnectionInfo();
	}

	public WifiInfo getWifiInfo() {
		return getConnectionInfo();
	}

	public boolean isWifiConnected() {
		WifiInfo info = getConnectionInfo();
		// A network id of -1 means no configured network is current.
		return info != null && info.getNetworkId() != -1;
	}

	public boolean isConnectedTo(String ssid) {
		WifiInfo info = getConnectionInfo();
		// WifiInfo reports a UTF-8 SSID in double quotes, so the raw value is passed through
		// DataAccessPoint.removeDoubleQuotes before comparing.
		return ssid != null && info != null && ssid.equals(DataAccessPoint.removeDoubleQuotes(info.getSSID()));
	}

	public boolean isConnected(String ssid) {
		return isWifiConnected() && isConnectedTo(ssid);
	}

	public void setConnectingAccessPoint(DataAccessPoint accessPoint) {
		mConnectingAccessPoint = accessPoint;
	}

	/** Joins ssid with the password of its security type (DataAccessPoint.SECURITY_*). */
	public boolean connect(String ssid, String password, int securityType) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a text SSID in double quotes.
		config.SSID = "\"" + ssid + "\"";
		if (securityType == DataAccessPoint.SECURITY_NONE) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (securityType == DataAccessPoint.SECURITY_WEP) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			// The WEP password is used as a quoted text key in slot 0.
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
		} else {
			// Any type other than none or WEP is configured as a pre-shared key.
			config.preSharedKey = "\"" + password + "\"";
		}
		int networkId = mWifiManager.addNetwork(config);
		// enableNetwork with true also disables the other networks; each step runs only if the one
		// before succeeded.
		return networkId != -1 && mWifiManager.enableNetwork(networkId, true) && mWifiManager.reconnect();
	}

	public boolean disableNetwork(String ssid) {
		for (WifiConfiguration config : configuredNetworks()) {
			// Stored SSIDs are quoted, and only the first matching configuration is disabled.
			if (("\"" + ssid + "\"").equals(config.SSID)) {
				return mWifiManager.disableNetwork(config.networkId);
			}
		}
		return false;
	}

	public boolean reconnect() {
		return mWifiManager.reconnect();
	}

	private List<WifiConfiguration> configuredNetworks() {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		return configs == null ? new ArrayList<WifiConfiguration>() : configs;
	}
}
