package com.branoro.ai.appliances.datas;

public class DataBodyNetWifiFirmwareVersionRequest extends DataBodyNetAppliances {
	public byte reservd;
	
	@Override
	public byte[] toBytes() {
		// The body is the single reserved byte.
		return new byte[]{reservd};
	}
}
