/*
 * Holds the same ten single-byte signal fields as DataBodyDevInformDevConnectedRequest, but the
 * constructor tags it with command type 99 instead of 13.
 */
package com.branoro.ai.appliances.datas;

/** 设备-发送网关信号状态至设备响应 */
public class DataBodyDevNetworkSignalStatusResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -4712271551601580249L;

    /** WiFi模块模式 */
    public byte wifiModuleMode;

    /** 路由器状态 */
    public byte routerStatus;

    /** WiFi信号强度 */
    public byte wifiSignalIntensity;

    /** 射频信号强度 */
    public byte rfSignalIntensity;

    /** 云端连接状态 */
    public byte cloudConnectionStatus;

    /** 模块类型 */
    public byte moduleType;

    /** IP地址位1 */
    public byte ipPart1;

    /** IP地址位2 */
    public byte ipPart2;

    /** IP地址位3 */
    public byte ipPart3;

    /** IP地址位4 */
    public byte ipPart4;

	/**
	 * The IP parts are signed Java bytes, so an octet of 200 reads as -56 unless it is masked with
	 * 0xFF.
	 */
	public DataBodyDevNetworkSignalStatusResponse() {
        mCommandType = 99;
	}
}
