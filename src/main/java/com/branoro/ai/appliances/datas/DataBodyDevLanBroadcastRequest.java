/*
 * Holds a device ID, device type and SSID; ssidLength is set separately and is not computed from
 * ssid. The constructor sets command type -110.
 */
package com.branoro.ai.appliances.datas;

/** 局域网广播请求 */
public class DataBodyDevLanBroadcastRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = 1213271632483225011L;

    /** 设备ID */
    public long deviceID;

    /** 设备类型 */
    public byte deviceType;

    /** SSID内容长度 */
    public byte ssidLength;

    /** 内容 */
    public String ssid;

	public DataBodyDevLanBroadcastRequest() {
        mCommandType = -110;
	}
}
