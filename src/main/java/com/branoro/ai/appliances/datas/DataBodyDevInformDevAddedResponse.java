/*
 * Device response body holding an integer sync result; the constructor tags it with command type
 * 8.
 */
package com.branoro.ai.appliances.datas;

/** 设备-发送网关上报已有设备至设备响应 */
public class DataBodyDevInformDevAddedResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = 5894635166519471620L;

    // 同步结果
    public int result;

	public DataBodyDevInformDevAddedResponse() {
        mCommandType = 8;
	}
}
