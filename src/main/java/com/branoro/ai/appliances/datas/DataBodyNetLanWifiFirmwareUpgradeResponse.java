/*
 * Decodes the first byte of a firmware upgrade reply into result and returns this; null or empty
 * data leaves result unchanged.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetLanWifiFirmwareUpgradeResponse extends
		DataBodyNetAppliances {
	public byte result;
	
	public DataBodyNetLanWifiFirmwareUpgradeResponse toObject(final byte[] data) {
		if(data!=null && data.length>0){
			result = data[0];
		}
		
		return this;
	}
  
}
