/*
 * Holds a signal-status snapshot as ten single-byte fields, from WiFi module mode, router and
 * cloud status and the two signal strengths to module type and the four IP address parts. The
 * constructor sets command type 13, which DataBodyDevInformDevConnectedResponse also uses.
 */
package com.branoro.ai.appliances.datas;

/** 网关-发送设备上报网关信号状态至设备 */
public class DataBodyDevInformDevConnectedRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = 5299031041180881150L;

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

	public DataBodyDevInformDevConnectedRequest() {
        mCommandType = 13;
	}
}
