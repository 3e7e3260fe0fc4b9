/*
 * Extends the local device record with a group ID that defaults to 0. It is set only by the
 * eleven-argument constructor, which passes every other value to DataDeviceLocal's ten-argument
 * constructor.
 */
package com.branoro.ai.appliances.datas;

public class DataDeviceNexus extends DataDeviceLocal {
	private static final long serialVersionUID = -1382416625340834337L;
	
	public int mGroupId = 0;
	
	public DataDeviceNexus() {
	}
	
	public DataDeviceNexus(String deviceId, byte deviceType, short deviceSubType, byte protocolVersion, String sn, String ssid, String deivceName, String deviceDescription, int activeStatus, int groupId, int homeId) {
		super(deviceId, deviceType, deviceSubType, protocolVersion, sn, ssid, deivceName, deviceDescription, activeStatus, homeId);
		mGroupId = groupId;
	}

	/**
	 * Nests the parent's text directly after the group ID, giving output such as
	 * DataDeviceNexus<mGroupId:3DataDeviceLocal<...>>.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataDeviceNexus<");
		sb.append("mGroupId:").append(mGroupId);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}
}
