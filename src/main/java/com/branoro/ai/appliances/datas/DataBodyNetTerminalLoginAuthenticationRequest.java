/*
 * Carries a terminal login authentication request as the dataKey and signKey strings plus an int
 * result.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetTerminalLoginAuthenticationRequest extends DataBodyNetAppliances{

	private static final long serialVersionUID = -5568466679644330215L;
	
	public String dataKey;
	public String signKey;
	public int result; 

	@Override
	public byte[] toBytes() {
		return null;
	}
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}
}
