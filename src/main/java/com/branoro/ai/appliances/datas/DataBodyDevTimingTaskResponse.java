/*
 * Holds the sequence number, operation and result bytes of a timer-task reply; command type 103
 * matches DataBodyDevTimingTaskRequest.
 */
package com.branoro.ai.appliances.datas;

/** 设备-查询操作设备定时任务响应 */
public class DataBodyDevTimingTaskResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -1037643574072188121L;

    /** 序列号 */
    public byte sequenceNumber;

    /** 操作 */
    public byte operation;

    /** 结果 */
    public byte result;

	public DataBodyDevTimingTaskResponse() {
        mCommandType = 103;
	}
}
