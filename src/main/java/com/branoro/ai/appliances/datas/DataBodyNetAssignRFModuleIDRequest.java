/*
 * Holds a sync result, module SN bytes and a module ID; toBytes and toObject both return null, so
 * neither encodes nor fills these fields.
 */
package com.branoro.ai.appliances.datas;

/** 网关-分配射频模块ID请求 */
public class DataBodyNetAssignRFModuleIDRequest extends DataBodyNetAppliances {
    private static final long serialVersionUID = -2474434325573010740L;

    // 同步结果
    public int result;

    // 设备SN码
    public byte[] moduleSN;

    /** 射频模块ID */
    public long moduleID;

	public DataBodyNetAssignRFModuleIDRequest() {}
	
	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}
}
