package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

/** A plugin's answer to an invitation, with the device type of the plugin that answered. */
public class DataInviteMemberPluginResponse extends Data {
	private static final long serialVersionUID = -2470893340150733921L;

	public DataInviteMemberResponse mDataInviteMemberResponse;
	public byte mDeviceType;

	public DataInviteMemberPluginResponse(byte deviceType, DataInviteMemberResponse response) {
		mDeviceType = deviceType;
		mDataInviteMemberResponse = response;
	}
}
