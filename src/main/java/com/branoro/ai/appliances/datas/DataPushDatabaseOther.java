/*
 * A DataPushDatabaseMsg subclass with no members besides serialVersionUID; it is the parent of the
 * user-login push class.
 */
package com.branoro.ai.appliances.datas;

public class DataPushDatabaseOther extends DataPushDatabaseMsg {
	private static final long serialVersionUID = 1L;

}
