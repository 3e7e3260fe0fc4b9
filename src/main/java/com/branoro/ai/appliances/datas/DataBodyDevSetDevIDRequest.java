/*
 * Holds a device ID as a hex string under command type 15, and toBytes sends only that ID,
 * converted by Util.hexStringToBytes.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

/** 网关-控制设备设置设备ID请求 */
public class DataBodyDevSetDevIDRequest extends DataBodyDevAppliances {
	private static final long serialVersionUID = 5362161440733986261L;

	/** 设备ID */
	public String deviceID;

	public DataBodyDevSetDevIDRequest() {
		mCommandType = 15;
	}

	@Override
	public byte[] toBytes() {
		return Util.hexStringToBytes(deviceID);
	}
}
