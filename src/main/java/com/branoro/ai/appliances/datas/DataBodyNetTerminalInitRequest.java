/*
 * Carries the terminalSN string of a terminal init request as a DataBodyNetAppliances body.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetTerminalInitRequest extends DataBodyNetAppliances {

	private static final long serialVersionUID = 7157409208782245941L;

	public String terminalSN;
	@Override
	public byte[] toBytes() {
		return null;
	}
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}

}
