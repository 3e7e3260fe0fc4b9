/*
 * Holds an integer sync result; command type 15 matches DataBodyDevSetDevIDRequest.
 */
package com.branoro.ai.appliances.datas;

/** 设备-控制设备设置设备ID响应 */
public class DataBodyDevSetDevIDResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = 3891890975178197660L;

    // 同步结果
    public int result;

	public DataBodyDevSetDevIDResponse() {
        mCommandType = 15;
	}
}
