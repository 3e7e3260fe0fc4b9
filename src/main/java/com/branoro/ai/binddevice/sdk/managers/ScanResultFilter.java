/*
 * Collects Wi-Fi scan filter rules and applies them as a union: a scan result is kept when any
 * rule matches it. BSSID and SSID rules hold lists of exact values. The vendor and router rules
 * are flags stored as empty lists that split results by the Utils device-SSID check.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.net.wifi.ScanResult;

import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanResultFilter {
	private static final String TAG = "ScanResultFilter";
	public static final String NO_VALUE = "";
	public static final String FILTER_BSSID = "BSSID";
	public static final String FILTER_SSID = "SSID";
	public static final String FILTER_MIDEA = "MIDEA";
	public static final String FILTER_ROUTER = "ROUTER";

	/**
	 * Maps a rule action to its values. Rules are visited in HashMap key order, which does not
	 * change which results are kept.
	 */
	private HashMap<String, List<String>> mFilterMap;

	public ScanResultFilter() {
		mFilterMap = new HashMap<String, List<String>>();
	}

	public void addRules(String action, String value) {
		// An unknown action throws InvalidParameterException. For the vendor and router flags the
		// value is ignored.
		if (!(action.equals(FILTER_BSSID)) && !(action.equals(FILTER_SSID)) && !(action.equals(FILTER_MIDEA)) && !(action.equals(FILTER_ROUTER))) {
			LogUtil.e(TAG, "action is invalid");
			throw new InvalidParameterException("addRules failed : rules or value is invalid");
		}
		LogUtil.d(TAG, "put rules : rules = " + action + "  value = " + value);

		if (action.equals(FILTER_MIDEA) || action.equals(FILTER_ROUTER)) {
			if (!mFilterMap.containsKey(action)) {
				mFilterMap.put(action, new ArrayList<String>());
			}
		} else {
			// Duplicate values are skipped, so adding SSID "home" twice keeps one entry.
			if (mFilterMap.containsKey(action)) {
				if (!mFilterMap.get(action).contains(value)) {
					mFilterMap.get(action).add(value);
				}
			} else {
				List<String> list = new ArrayList<String>();
				list.add(value);
				mFilterMap.put(action, list);
			}
		}
	}

	/**
	 * Returns the live map, so changes the caller makes to it affect later filtering.
	 */
	public HashMap<String, List<String>> getRules() {
		return mFilterMap;
	}

	public List<ScanResult> filterResults(List<ScanResult> results) {
		// A null list returns null. With no rules added, the result is an empty list.
		if (results == null) {
			return null;
		}
		LogUtil.d(TAG, "start filter");
		List<ScanResult> filterResults = new ArrayList<ScanResult>();
		for (ScanResult scanResult : results) {
			for (String action : mFilterMap.keySet()) {
				if (action.equals(FILTER_BSSID)) {
					for (String bssid : mFilterMap.get(action)) {
						// The contains check keeps each result only once even when several rules
						// match it. BSSID compares case-sensitively; the SSID branch ignores case.
						if (bssid.equals(scanResult.BSSID) && !filterResults.contains(scanResult)) {
							LogUtil.d(TAG, "find result equals to BSSID=" + scanResult.BSSID);
							filterResults.add(scanResult);
						}
					}
				} else if (action.equals(FILTER_SSID)) {
					for (String ssid : mFilterMap.get(action)) {
						if (ssid.equalsIgnoreCase(scanResult.SSID) && !filterResults.contains(scanResult)) {
							LogUtil.d(TAG, "find result equals to SSID=" + scanResult.SSID);
							filterResults.add(scanResult);
						}
					}
				} else if (action.equals(FILTER_MIDEA)) {
					if (Utils.isMideaDevice(scanResult.SSID) && !filterResults.contains(scanResult)) {
						LogUtil.d(TAG, "find vendor result ");
						// A result already added by an SSID or BSSID rule is not
						// added again.
						filterResults.add(scanResult);
					}
				} else {
					// Router rule: keeps results that the device check rejects. With both the
					// vendor and router rules added, every result is kept.
					if (!Utils.isMideaDevice(scanResult.SSID) && !filterResults.contains(scanResult)) {
						LogUtil.d(TAG, "find router result ");
						filterResults.add(scanResult);
					}
				}
			}
		}
		return filterResults;
	}
}
