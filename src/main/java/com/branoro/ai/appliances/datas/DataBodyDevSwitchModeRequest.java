/*
 * Holds six single-byte WiFi module flags (AP, client, config, hibernate, init, reset) plus the
 * current mode byte; the constructor sets command type -127, shared with
 * DataBodyDevSwitchModeResponse.
 */
package com.branoro.ai.appliances.datas;

/** 网关-设置设备WIFI模式请求 */
public class DataBodyDevSwitchModeRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = -1057025715584461849L;

    /** AP模式 */
    public byte apMode;

    /** 客户端模式 */
    public byte clientMode;

    /** 配置模式 */
    public byte configMode;

    /** 休眠模式 */
    public byte hibernateMode;

    /** 模块初始化与配置 */
    public byte moduleInit;

    /** 模块复位与重启 */
    public byte moduleReset;

    /** 当前配置模式 */
    public byte mode;

	public DataBodyDevSwitchModeRequest() {
        mCommandType = -127;
	}
}
