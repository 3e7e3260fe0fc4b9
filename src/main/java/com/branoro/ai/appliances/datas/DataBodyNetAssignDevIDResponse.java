/*
 * Parses a 6-byte device ID into the hex string mDeviceID.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

/** 网关-分配设备ID响应 */
public class DataBodyNetAssignDevIDResponse extends DataBodyNetAppliances {
    private static final long serialVersionUID = 1637071464280370423L;

    /** 设备ID长度 */
    public static final int LENGTH_DEVICE_ID = 6;

    /** 设备ID */
    public String mDeviceID;

	public DataBodyNetAssignDevIDResponse() {}
	
	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public DataBodyAppliances toObject(byte[] data) {
	    // Null or any other length leaves mDeviceID unchanged, and the method returns null either
	    // way, so callers read the field rather than the return value.
	    if (data != null && data.length == LENGTH_DEVICE_ID) {
	        mDeviceID = Util.bytesToHexString(data);
	    }
		return null;
	}
}
