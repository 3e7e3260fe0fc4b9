/*
 * Groups device push messages; it inherits mMsg and the no-op parseBody from DataPushMsg.
 */
package com.branoro.ai.appliances.datas;

public class DataPushDeviceMsg extends DataPushMsg {


	private static final long serialVersionUID = 2872375689636279712L;

	
}
