/*
 * Empty DataPushDatabaseMsg subclass that is the parent of the homegroup member push classes.
 */
package com.branoro.ai.appliances.datas;

public class DataPushDatabaseHomeUser extends DataPushDatabaseMsg {

	private static final long serialVersionUID = -8866305404081693211L;
	
}
