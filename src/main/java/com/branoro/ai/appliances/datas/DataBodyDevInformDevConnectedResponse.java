/*
 * Holds an integer sync result and sets command type 13, the same code as
 * DataBodyDevInformDevConnectedRequest.
 */
package com.branoro.ai.appliances.datas;

/** 设备-发送网关信号状态至设备响应 */
public class DataBodyDevInformDevConnectedResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = 6127804587769979733L;

    // 同步结果
    public int result;

	public DataBodyDevInformDevConnectedResponse() {
        mCommandType = 13;
	}
}
