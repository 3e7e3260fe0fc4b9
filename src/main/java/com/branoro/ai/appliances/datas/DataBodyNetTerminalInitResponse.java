/*
 * Carries a terminal init reply as three fields: an int result, a long terminalID and an
 * ActivationCode string.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetTerminalInitResponse extends DataBodyNetAppliances {
	private static final long serialVersionUID = 796381852344139626L;
	
	public int result; 
	public long terminalID; 
	public String ActivationCode;

	
	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}

}
