/*
 * Plain holder that pairs a device ID string with a device type string; the two-argument
 * constructor or the setters fill them, and the no-argument constructor leaves both null.
 */
package com.branoro.ai.appliances.ir.bean;

public class Device {

	private String deviceID;
	private String deviceType;

	/**
	 * Type labels callers may store in deviceType; no code here checks the stored value against
	 * them.
	 */
	public static final String AC = "空调";
	public static final String WARMER = "取暖器";
	public static final String FAN = "风扇";
	public static final String COOL_FAN = "冷风扇";

	public Device(String deviceID, String deviceType) {
		super();
		this.deviceID = deviceID;
		this.deviceType = deviceType;
	}

	public Device() {
		super();
	}

	/**
	 * 获取设备标识ID
	 * @return 设备标识ID
	 */
	public String getDeviceID() {
		return deviceID;
	}

	/**
	 * 设置设备标识ID
	 * @param deviceName 需要设置的ID
	 */
	public void setDeviceID(String deviceName) {
		this.deviceID = deviceName;
	}

	/**
	 * 获取设备类型
	 * @return 设备类型
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * 设置设备类型
	 * 
	 * @param deviceType 需要设置的设备类型
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
