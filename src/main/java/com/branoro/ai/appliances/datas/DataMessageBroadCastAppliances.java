/*
 * Collects device entries keyed by SSID for a broadcast appliance message. Each addDeviceInfo
 * overload returns false for a null or empty SSID. Otherwise it drops the first stored entry with
 * that SSID and appends a fresh one. Adding only through these methods therefore keeps at most one
 * entry per SSID and moves a re-added SSID to the end.
 */
package com.branoro.ai.appliances.datas;

import java.util.ArrayList;

public class DataMessageBroadCastAppliances extends DataMessageAppliances {

	private static final long serialVersionUID = 1576622211368903346L;

	public ArrayList<STADeviceInfo> mListSTADeviceInfo = new ArrayList<DataMessageBroadCastAppliances.STADeviceInfo>();

	public boolean addDeviceInfo(String strSSID, String strDeviceId,
			byte bType) {
		if (strSSID == null || strSSID.isEmpty())
			return false;

		// Compares stored SSIDs with equals and stops at the first match, e.g. entries [A, B] plus
		// a new A give [B, A].
		for (int nIndex = 0; nIndex < mListSTADeviceInfo.size(); nIndex++) {
			if (mListSTADeviceInfo.get(nIndex).mSSID.equals(strSSID)) {
				mListSTADeviceInfo.remove(nIndex);
				break;
			}
		}
		STADeviceInfo staDeviceInfo = new STADeviceInfo();
		staDeviceInfo.mSSID = strSSID;
		staDeviceInfo.mDeviceId = strDeviceId;
		staDeviceInfo.mDeviceType = bType;
		mListSTADeviceInfo.add(staDeviceInfo);
		return true;
	}

	/**
	 * Also sets address and port; the three-argument form leaves mIP null and mPort at 6444.
	 */
	public boolean addDeviceInfo(String strSSID, String strDeviceId,
			byte bType, String strIP, int nPort) {
		if (strSSID == null || strSSID.isEmpty())
			return false;

		for (int nIndex = 0; nIndex < mListSTADeviceInfo.size(); nIndex++) {
			if (mListSTADeviceInfo.get(nIndex).mSSID.equals(strSSID)) {
				mListSTADeviceInfo.remove(nIndex);
				break;
			}
		}
		STADeviceInfo staDeviceInfo = new STADeviceInfo();
		staDeviceInfo.mSSID = strSSID;
		staDeviceInfo.mDeviceId = strDeviceId;
		staDeviceInfo.mDeviceType = bType;
		staDeviceInfo.mIP = strIP;
		staDeviceInfo.mPort = nPort;
		mListSTADeviceInfo.add(staDeviceInfo);
		return true;
	}

	/**
	 * The serial number comes first in the argument list, ahead of the SSID.
	 */
	public boolean addDeviceInfo(String strSN, String strSSID,
			String strDeviceId, byte bType,String strIP, int nPort) {
		if (strSSID == null || strSSID.isEmpty())
			return false;

		for (int nIndex = 0; nIndex < mListSTADeviceInfo.size(); nIndex++) {
			if (mListSTADeviceInfo.get(nIndex).mSSID.equals(strSSID)) {
				mListSTADeviceInfo.remove(nIndex);
				break;
			}
		}
		STADeviceInfo staDeviceInfo = new STADeviceInfo();
		staDeviceInfo.mSSID = strSSID;
		staDeviceInfo.mDeviceId = strDeviceId;
		staDeviceInfo.mDeviceType = bType;
		staDeviceInfo.mIP = strIP;
		staDeviceInfo.mPort = nPort;
		staDeviceInfo.mSN = strSN;
		mListSTADeviceInfo.add(staDeviceInfo);
		return true;
	}

	/**
	 * Non-static inner class, so each entry is tied to the message instance that created it.
	 */
	public class STADeviceInfo {
		public String mSSID;
		public String mIP;
		public String mDeviceId;
		public String mSN;
		public byte mDeviceType;
		public int mPort = 6444;
	}
}
