/*
 * Holds one firmware upgrade packet: a transfer-end byte, a CRC split into high and low bytes, a
 * packet number spread over four bytes, a progress byte and the raw data. The constructor sets
 * command type -111.
 */
package com.branoro.ai.appliances.datas;

/** 
 * 网关-控制设备固件升级请求 
 */
public class DataBodyDevUpgradeDevRequest extends DataBodyDevAppliances
{
    private static final long serialVersionUID = 3320251176967419458L;

    /** 传输结束符 */
    public byte transferEnd;

    /** CRC校验H */
    public byte crcH;

    /** CRC校验L */
    public byte crcL;

    /** 升级包号1 */
    public byte fileNumberSection1;

    /** 升级包号2 */
    public byte fileNumberSection2;

    /** 升级包号3 */
    public byte fileNumberSection3;

    /** 升级包号4 */
    public byte fileNumberSection4;

    /** 升级进程位 */
    public byte updateProgress;

    /** 数据内容 */
    public byte[] dataContent;

	public DataBodyDevUpgradeDevRequest()
	{
		mCommandType = -111;
	}
}
