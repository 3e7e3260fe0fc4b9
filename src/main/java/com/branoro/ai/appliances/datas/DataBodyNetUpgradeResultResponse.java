/*
 * Carries the single result byte of an upgrade result reply as a DataBodyNetAppliances body.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetUpgradeResultResponse extends DataBodyNetAppliances {
	private static final long serialVersionUID = 8046722531479999532L;
	public byte result; 

	public byte[] toBytes() {
		return null;
	}
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}
  
}
