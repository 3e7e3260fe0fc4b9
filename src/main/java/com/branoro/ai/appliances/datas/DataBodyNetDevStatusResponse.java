/*
 * Holds an integer result and a DeviceStatus array; toBytes and toObject both return null, so
 * neither encodes nor fills these fields.
 */
package com.branoro.ai.appliances.datas;

/** 获取设备状态响应 */
public class DataBodyNetDevStatusResponse extends DataBodyNetAppliances {
    private static final long serialVersionUID = -4345071943071025203L;

    // 结果
    public int result;

    // 内容
    public DeviceStatus[] mDeviceStatuss;

	public DataBodyNetDevStatusResponse() {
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
