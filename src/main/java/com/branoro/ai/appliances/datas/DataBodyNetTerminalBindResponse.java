/*
 * Carries the int result of a terminal bind reply as a DataBodyNetAppliances body.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetTerminalBindResponse extends DataBodyNetAppliances {
	private static final long serialVersionUID = -3961198914463348208L;
	public int result; 

	public byte[] toBytes() {
		return null;
	}
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}
}
