/*
 * Wraps a DataParentResponse together with the device type it applies to.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

/**
 * 附加DataParentResponse的PluginResponse
 *
 */
public class DataParentPluginResponse extends Data {
	
	private static final long serialVersionUID = -6607480626250562866L;
	
	public DataParentResponse mDataParentResponse;
	
	public byte mDeviceType;
	
	/**
	 * Leaves mDeviceType 0 and mDataParentResponse null; the one-argument form leaves only the
	 * response null.
	 */
	public DataParentPluginResponse() {
	}
	
	public DataParentPluginResponse(byte deviceType) {
	 	mDeviceType = deviceType;
	}

	public DataParentPluginResponse(byte deviceType, DataParentResponse dataParentResponse) {
		super();
		mDeviceType = deviceType;
		mDataParentResponse = dataParentResponse;
	}
	
}
