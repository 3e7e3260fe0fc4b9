/*
 * Adds a database id and a receive time to push messages and includes both in toString.
 */
package com.branoro.ai.appliances.datas;

public class DataPushDatabaseMsg extends DataPushMsg {

	public int mDBId;
	public long mReceiveTimeMs;
	private static final long serialVersionUID = 9037476081048884978L;
	
	@Override
	public String toString() 
	{
		String result = "DataPushDatabaseMsg<";
		result += " mDBId:" + mDBId;
		result += " mReceiveTimeMs:" + mReceiveTimeMs;
		result += super.toString();
		result += " >";
		return result;
	}
	
	public DataPushDatabaseMsg()
	{
		// The receive time is the wall-clock millisecond count at construction; mDBId stays 0
		// until something assigns it.
		this.mReceiveTimeMs = System.currentTimeMillis();
	}
}
