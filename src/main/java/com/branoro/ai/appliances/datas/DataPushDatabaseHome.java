/*
 * A DataPushDatabaseMsg subclass with no members besides serialVersionUID.
 */
package com.branoro.ai.appliances.datas;

public class DataPushDatabaseHome extends DataPushDatabaseMsg {

	private static final long serialVersionUID = 3434408479756301445L;
	
}
