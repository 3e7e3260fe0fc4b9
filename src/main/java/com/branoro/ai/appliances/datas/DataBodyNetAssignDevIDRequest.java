/*
 * Builds a fixed 38-byte body: 32 bytes of device SN at offset 0, then 6 bytes of device ID
 * decoded from hex.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

/** 网关-分配设备ID请求 */
public class DataBodyNetAssignDevIDRequest extends DataBodyNetAppliances {
    private static final long serialVersionUID = -2855074936475944440L;

    /** 设备SN长度 */
    public static final int LENGTH_DEVICE_SN = 32;

    /** 设备ID长度 */
    public static final int LENGTH_DEVICE_ID = 6;

    /** 设备SN */
    public String mDeviceSN;

    /** 设备ID */
    public String mDeviceID;

	public DataBodyNetAssignDevIDRequest() {}
	
	@Override
	public byte[] toBytes() {
		byte[] bs = new byte[38];
		// An SN of 1 to 32 characters is copied from offset 0 and the rest stays zero; a null,
		// empty or longer SN leaves those 32 bytes zero.
		if (mDeviceSN != null && mDeviceSN.length() > 0 && mDeviceSN.length() <= LENGTH_DEVICE_SN) {
		    System.arraycopy(mDeviceSN.getBytes(), 0, bs, 0, mDeviceSN.getBytes().length);
		}
        if (mDeviceID != null && mDeviceID.length() > 0) {
            // Copies exactly 6 bytes into offsets 32 to 37; a decoded ID shorter than 6 bytes
            // makes arraycopy throw.
            System.arraycopy(Util.hexStringToBytes(mDeviceID), 0, bs, LENGTH_DEVICE_SN, LENGTH_DEVICE_ID);
        }
		return bs;
	}
	
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}
}
