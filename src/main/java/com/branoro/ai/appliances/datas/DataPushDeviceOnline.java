/*
 * Device-online push that adds a public appliance id, which the inherited parseBody never fills.
 */
package com.branoro.ai.appliances.datas;

public class DataPushDeviceOnline extends DataPushDeviceMsg {

	private static final long serialVersionUID = -921852317896672037L;
	
	public String mApplianceId;
 
	
	

}
