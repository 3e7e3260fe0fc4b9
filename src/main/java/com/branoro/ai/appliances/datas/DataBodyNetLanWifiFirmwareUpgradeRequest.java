/*
 * Encodes a WiFi firmware upgrade request body as one reserved byte.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetLanWifiFirmwareUpgradeRequest extends DataBodyNetAppliances {
	public byte reservd;

	public byte[] toBytes() {
		return new byte[]{reservd};
	}
}
