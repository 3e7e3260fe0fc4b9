/*
 * Holds an integer sync result; command type 17 matches DataBodyDevWriteDevSNRequest.
 */
package com.branoro.ai.appliances.datas;

/** 设备-控制设备写入设备序列号响应 */
public class DataBodyDevWriteDevSNResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -2458780350313681511L;

    // 同步结果
    public int result;

	public DataBodyDevWriteDevSNResponse() {
        mCommandType = 17;
	}
}
