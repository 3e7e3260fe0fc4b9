/*
 * Holds a serial number as raw bytes; the constructor sets command type 17.
 */
package com.branoro.ai.appliances.datas;

/** 网关-控制设备写入设备序列号请求 */
public class DataBodyDevWriteDevSNRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = 1996397325962792162L;

    /** 序列号 */
    public byte[] snCode;

	public DataBodyDevWriteDevSNRequest() {
        mCommandType = 17;
	}
}
