/*
 * Holds an integer sync result; toBytes and toObject both return null, so callers must handle null
 * from either.
 */
package com.branoro.ai.appliances.datas;

/** 添加设备响应 */
public class DataBodyNetAddDevResponse extends DataBodyNetAppliances {
    private static final long serialVersionUID = 5769800494489430277L;

    // 同步结果
    public int result;

	public DataBodyNetAddDevResponse() {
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
