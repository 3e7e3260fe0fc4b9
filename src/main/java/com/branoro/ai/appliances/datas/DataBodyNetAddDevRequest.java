/*
 * Holds a device name and SN bytes; toBytes and toObject both return null, so callers must expect
 * null from either.
 */
package com.branoro.ai.appliances.datas;

/** 添加设备请求 */
public class DataBodyNetAddDevRequest extends DataBodyNetAppliances {
    private static final long serialVersionUID = -5300520136565755503L;

    // 设备名称
    public String deviceName;

    // 设备SN码
    public byte[] deviceSN;

	public DataBodyNetAddDevRequest() {
	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}
}
