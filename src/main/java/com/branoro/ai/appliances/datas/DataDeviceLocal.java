/*
 * Holds a device record that adds serial number, SSID, name, description, activation status and
 * home ID to the base device fields filled through the DataDeviceBase constructors. Each
 * constructor fills a different subset of these fields. Only the ten-argument one sets mSn,
 * mActiveStatus and mHomeId, and DataDeviceNexus and DataDeviceRemote build on it.
 */
package com.branoro.ai.appliances.datas;

public class DataDeviceLocal extends DataDeviceBase {

	private static final long serialVersionUID = -6843293611344702586L;

	public String mSn;

	public String mSsid;
	
	public String mDeivceName;
	
	public String mDeviceDescription;
	
	/**
	 * Stays -1 unless the ten-argument constructor supplies a value; the shorter constructors
	 * leave it untouched.
	 */
	public int mActiveStatus = -1;
	
	public int mHomeId = 0;

	public DataDeviceLocal() {
	}

	public DataDeviceLocal(String deviceId, String deviceName, byte deviceType, String ssid) {
		super(deviceType, deviceId);
		mDeivceName = deviceName;
		mSsid = ssid;
	}

	public DataDeviceLocal(String deviceId, String deviceName, byte deviceType, String ssid, String devDes) {
		super(deviceType, deviceId);
		mDeivceName = deviceName;
		mSsid = ssid;
		mDeviceDescription = devDes;
	}

	/**
	 * Sets the same fields as the constructor below. Overload resolution tells them apart by where
	 * the byte deviceType sits, so callers must pass arguments in the order of the one they mean.
	 */
	public DataDeviceLocal(String deviceId, byte deviceType, String deviceName, String ssId, byte protocolVersion, String devDes) {
		super(deviceType, deviceId, protocolVersion);
		mDeivceName = deviceName;
		mSsid = ssId;
		mDeviceDescription = devDes;
	}

	public DataDeviceLocal(String deviceId, String deviceName, byte deviceType, String ssid, byte protocolVersion, String deviceDes) {
		super(deviceType, deviceId, protocolVersion);
		mDeivceName = deviceName;
		mSsid = ssid;
		mDeviceDescription = deviceDes;
	}
	public DataDeviceLocal(String deviceId, byte deviceType, short deviceSubType, byte protocolVersion, String sn, String ssid, String deivceName, String deviceDescription, int activeStatus, int homeId) {
		super(deviceId, deviceType, deviceSubType, protocolVersion);
		mSn = sn;
		mSsid = ssid;
		mDeivceName = deivceName;
		mDeviceDescription = deviceDescription;
		mActiveStatus = activeStatus;
		mHomeId = homeId;
	}

	/**
	 * The parent's text is spliced between mActiveStatus and mHomeId with no separator before it,
	 * all inside one pair of angle brackets.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataDeviceLocal<");
		sb.append("mSn:").append(mSn);
		sb.append(",mSsid:").append(mSsid);
		sb.append(",mDeivceName:").append(mDeivceName);
		sb.append(",mDeviceDescription:").append(mDeviceDescription);
		sb.append(",mActiveStatus:").append(mActiveStatus);
		sb.append(super.toString());
		sb.append(",mHomeId:").append(mHomeId);
		sb.append(">");
		return sb.toString();
	}
}
