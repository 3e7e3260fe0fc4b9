/*
 * Encodes a WiFi mode switch request body as the single mode byte.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetSwitchWifiModeRequest extends DataBodyNetAppliances {
	private static final long serialVersionUID = -5090621664118908012L;
	public byte mode; 
	
	@Override
	public byte[] toBytes() {
		return new byte[]{mode};
	}
  
}
