/*
 * Carries the terminalName string of a terminal bind request as a DataBodyNetAppliances body.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetTerminalBindRequest extends DataBodyNetAppliances  {

	private static final long serialVersionUID = 8340119743941027768L;
	
	public String terminalName;
	public byte[] toBytes() {
		return null;
	}
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}

}
