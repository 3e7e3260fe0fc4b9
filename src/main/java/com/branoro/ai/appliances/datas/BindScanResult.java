/*
 * Holds one scanned network as plain fields that setters fill and getters read back. Because it is
 * Serializable, it can be put into an Intent or Bundle as a whole.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

/** One Wi-Fi network of a scan, as the SDK reports it (SSID, BSSID, capabilities, level, frequency). */
public class BindScanResult implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4212897301583217654L;

	private String mSSID;
	private String mBSSID;
	private String mCapabilities;
	private int mLevel;
	private int mFrequency;

	public String getSSID() {
		return mSSID;
	}

	public void setSSID(String ssid) {
		mSSID = ssid;
	}

	public String getBSSID() {
		return mBSSID;
	}

	public void setBSSID(String bssid) {
		mBSSID = bssid;
	}

	public String getCapabilities() {
		return mCapabilities;
	}

	public void setCapabilities(String capabilities) {
		mCapabilities = capabilities;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public int getFrequency() {
		return mFrequency;
	}

	public void setFrequency(int frequency) {
		mFrequency = frequency;
	}

	@Override
	public String toString() {
		// Gives text like BindScanResult<SSID:Home,BSSID:null,...>. Fields never set print as null
		// for strings and 0 for numbers.
		return "BindScanResult<SSID:" + mSSID + ",BSSID:" + mBSSID + ",capabilities:" + mCapabilities + ",level:" + mLevel
				+ ",frequency:" + mFrequency + ">";
	}
}
