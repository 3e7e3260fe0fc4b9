/*
 * Pairs a device type byte with a DataPushMsg. The no-argument constructor leaves the type 0, and
 * neither constructor sets mDataPush.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

public class DataPushDatabasePluginMsg extends Data
{
	public DataPushDatabasePluginMsg()
	{}
	
	public DataPushDatabasePluginMsg(byte deviceType)
	{
		this.mDeviceType = deviceType;
	}

	private static final long serialVersionUID = 3944800529726434466L;
	public byte mDeviceType;
	public DataPushMsg mDataPush;
}
