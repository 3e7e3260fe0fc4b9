/*
 * Holds a timer-task operation as a sequence number, an operation byte, content with a separately
 * set length byte, and a period byte; command type 103.
 */
package com.branoro.ai.appliances.datas;

/** 网关-查询操作设备定时任务请求 */
public class DataBodyDevTimingTaskRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = -450631484312607513L;

    /** 序列号 */
    public byte sequenceNumber;

    /** 操作内容 */
    public byte operation;

    /** 内容长度 */
    public byte contentLength;

    /** 内容 */
    public String content;

    /** 设备周期性 */
    public byte period;

	public DataBodyDevTimingTaskRequest() {
        mCommandType = 103;
	}
}
