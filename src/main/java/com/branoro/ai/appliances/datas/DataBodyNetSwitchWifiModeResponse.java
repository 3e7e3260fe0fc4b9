/*
 * Decodes a WiFi mode switch reply by reading its first byte into mode and returning this.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetSwitchWifiModeResponse extends DataBodyNetAppliances {
	private static final long serialVersionUID = -4906025494656110571L;
	public byte mode; 
	
	public DataBodyNetSwitchWifiModeResponse toObject(final byte[] data) {
	
		// Null or empty data leaves mode at its previous value, and the method still returns this
		// rather than null.
		if(data!=null && data.length>0){
			mode = data[0];
		}
		
		return this;
	}
}
