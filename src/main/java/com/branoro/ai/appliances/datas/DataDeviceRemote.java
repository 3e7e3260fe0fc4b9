/*
 * Extends DataDeviceLocal with a WAN online flag, using the same 0, 1 and -1 values as
 * DataDeviceOnline. The flag starts at -1 and is set by the eleven-argument constructor or the
 * chainable setter.
 */
package com.branoro.ai.appliances.datas;

public class DataDeviceRemote extends DataDeviceLocal {

	public static final int OFF_LINE = 0;
	public static final int ON_LINE = 1;
	public static final int INVALID_LINE = -1;
	private static final long serialVersionUID = 2211907675455695927L;
	public int mWanOnline = -1;

	public DataDeviceRemote() {
	}

	public DataDeviceRemote(String deviceId, byte deviceType, short deviceSubType, byte protocolVersion, String sn, String ssid, String deivceName, String deviceDescription, int activeStatus, int homeId, int wanOnline) {
		super(deviceId, deviceType, deviceSubType, protocolVersion, sn, ssid, deivceName, deviceDescription, activeStatus, homeId);
		mWanOnline = wanOnline;
	}

	/**
	 * Returns this, so the call can be chained right after construction.
	 */
	public DataDeviceRemote setWanOnline(int wanOnline) {
		mWanOnline = wanOnline;
		return this;
	}

	/**
	 * Places the parent's text directly after the flag value, with no separator between them.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataDeviceRemote<");
		sb.append("mWanOnline:").append(mWanOnline);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}
}
