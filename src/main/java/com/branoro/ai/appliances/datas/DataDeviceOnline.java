/*
 * Tracks a device's WAN and LAN online state as ints, compared against OFF_LINE 0, ON_LINE 1 and
 * INVALID_LINE -1. Both fields start at -1 until the six-argument constructor or a setter changes
 * them. The setters return this, so they chain, as in new
 * DataDeviceOnline(id).setWanOnline(ON_LINE).setLanOnline(OFF_LINE).
 */
package com.branoro.ai.appliances.datas;

public class DataDeviceOnline extends DataDeviceBase {
	
	public static final int OFF_LINE = 0;
	public static final int ON_LINE = 1;
	public static final int INVALID_LINE = -1;

	private static final long serialVersionUID = 2211907675455695927L;
	/**
	 * Stores any int as given; the constants above are the values the rest of the code compares
	 * against.
	 */
	public int mWanOnline = -1;
	public int mLanOnline = -1;

	public DataDeviceOnline() {
	}
	
	public DataDeviceOnline(byte deviceType, String deviceId) {
		super(deviceType, deviceId);
	}

	public DataDeviceOnline(String deviceId) {
		super(deviceId);
	}
	
	/**
	 * Takes its device fields from an existing DataAppliances through the base constructor; both
	 * online fields stay -1.
	 */
	public DataDeviceOnline(DataAppliances dataAppliances) {
		super(dataAppliances);
	}
	
	public DataDeviceOnline(String deviceId, byte deviceType, short deviceSubType, byte protocolVersion, int wanOnline, int lanOnline) {
		super(deviceId, deviceType, deviceSubType, protocolVersion);
		mWanOnline = wanOnline;
		mLanOnline = lanOnline;
	}
	
	public DataDeviceOnline setWanOnline(int wanOnline) {
		mWanOnline = wanOnline;
		return this;
	}

	public DataDeviceOnline setLanOnline(int lanOnline) {
		mLanOnline = lanOnline;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataDeviceOnline<");
		sb.append("mWanOnline:").append(mWanOnline);
		sb.append(",mLanOnline:").append(mLanOnline);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

}
