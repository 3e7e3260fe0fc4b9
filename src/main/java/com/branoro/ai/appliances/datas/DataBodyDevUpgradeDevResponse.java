/*
 * Holds a receive-result byte and the four packet-number bytes of an upgrade packet reply; command
 * type -111 matches DataBodyDevUpgradeDevRequest.
 */
package com.branoro.ai.appliances.datas;

/** 设备-控制设备固件升级响应 */
public class DataBodyDevUpgradeDevResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -943796059116106814L;

    // 接收结果
    public byte receiveResult;

    /** 升级包号1 */
    public byte fileNumberSection1;

    /** 升级包号2 */
    public byte fileNumberSection2;

    /** 升级包号3 */
    public byte fileNumberSection3;

    /** 升级包号4 */
    public byte fileNumberSection4;

	public DataBodyDevUpgradeDevResponse() {
        mCommandType = -111;
	}
}
