/*
 * Pairs a DataPushMsg with a one-byte device type inside a single Data object.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

public class DataPushPluginMsg extends Data {
	private static final long serialVersionUID = 2604021753968590347L;

	public byte mDeviceType;
	public DataPushMsg mDataPush;

	public DataPushPluginMsg() {

	}

	public DataPushPluginMsg(byte deviceType) {
		mDeviceType = deviceType;
	}

	public DataPushPluginMsg(byte deviceType, DataPushMsg data) {
		mDeviceType = deviceType;
		mDataPush = data;
	}

	@Override
	public String toString() {
		// A null mDataPush prints as "null"; otherwise its own toString, with its superclass
		// output, is nested here.
		return new StringBuffer().append("DataPushPluginMsg<")
				.append(" mDeviceType:").append(mDeviceType)
				.append(", mDataPush:").append(mDataPush).append(super.toString())
				.append(" >").toString();
	}
}
