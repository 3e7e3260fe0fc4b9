/*
 * Parses a WiFi configuration reply, taking its first two bytes as result and failReason.
 */
package com.branoro.ai.appliances.datas;

/** 
 * 网关-网关发送WiFi配置信息响应 
 */
public class DataBodyNetConfigWifiResponse extends DataBodyNetAppliances 
{
    private static final long serialVersionUID = -3030753203877648336L;

    /** 配置结果 */
    public byte result;

    /** 失败原因 */
    public byte failReason;

	public DataBodyNetConfigWifiResponse()
	{
	}
	
	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public DataBodyNetConfigWifiResponse toObject(byte[] data) {
		// Null or data shorter than 2 bytes leaves both fields unchanged, yet this is returned in
		// every case.
		if (data != null && data.length > 1) {
			result = data[0];
			failReason = data[1];
		}
		return this;
	}
}
