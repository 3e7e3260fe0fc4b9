/*
 * Carries a terminal login reply as an int result and a randomString text field.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetTerminalLoginResponse extends DataBodyNetAppliances {
	private static final long serialVersionUID = -2398195402854075967L;
	public int result; 
	public String randomString; 
	
	@Override
	public byte[] toBytes() {
		return null;
	}
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}
}
