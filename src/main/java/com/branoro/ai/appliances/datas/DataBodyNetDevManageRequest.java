/*
 * Holds an integer sync result; toBytes and toObject both return null.
 */
package com.branoro.ai.appliances.datas;

/** 获取设备管理列表请求 */
public class DataBodyNetDevManageRequest extends DataBodyNetAppliances {
    private static final long serialVersionUID = -92707739617580278L;

    // 同步结果
    public int result;

	public DataBodyNetDevManageRequest() {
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
