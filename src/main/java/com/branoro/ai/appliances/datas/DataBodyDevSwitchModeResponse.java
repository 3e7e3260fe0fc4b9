/*
 * Carries the same six mode flag bytes as DataBodyDevSwitchModeRequest but has a result byte in
 * place of the current-mode byte; command type -127 matches the request.
 */
package com.branoro.ai.appliances.datas;

/** 设备-设置设备WIFI模式响应 */
public class DataBodyDevSwitchModeResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = 7866266752499401042L;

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

    /** 执行结果 */
    public byte result;

	public DataBodyDevSwitchModeResponse() {
        mCommandType = -127;
	}
}
