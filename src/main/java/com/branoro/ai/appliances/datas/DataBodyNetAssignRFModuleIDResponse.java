/*
 * Holds module SN bytes only; toBytes and toObject both return null, so it neither serializes nor
 * parses.
 */
package com.branoro.ai.appliances.datas;

/** 网关-分配射频模块ID响应 */
public class DataBodyNetAssignRFModuleIDResponse extends DataBodyNetAppliances {
    private static final long serialVersionUID = -2521469081053514628L;

    // 设备SN码
    public byte[] moduleSN;

	public DataBodyNetAssignRFModuleIDResponse() {}
	
	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}
}
