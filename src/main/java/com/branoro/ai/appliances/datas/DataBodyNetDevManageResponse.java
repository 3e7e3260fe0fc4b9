/*
 * Holds a sync ID, two device counts and a Deviceinformation array; toBytes and toObject both
 * return null, so nothing here fills these fields from bytes.
 */
package com.branoro.ai.appliances.datas;

/** 获取设备管理列表响应 */
public class DataBodyNetDevManageResponse extends DataBodyNetAppliances {
    private static final long serialVersionUID = -4660450063924929452L;

    // 同步号
    public byte syncID;
    // 设备数量
    public byte deviceCount;
    // 正在转移中，设备数量
    public byte deviceCountTransfering;
    public Deviceinformation[] mDeviceinformations;

	public DataBodyNetDevManageResponse() {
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
