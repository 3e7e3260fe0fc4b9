/*
 * Carries the result byte of a WiFi reset reply as a DataBodyNetAppliances body.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetResetWifiResponse extends DataBodyNetAppliances {
	private static final long serialVersionUID = -6450330816147850621L;
	
	public byte result;

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}

}
