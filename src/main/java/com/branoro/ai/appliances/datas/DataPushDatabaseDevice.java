/*
 * Adds nothing to DataPushDatabaseMsg but its own serialVersionUID.
 */
package com.branoro.ai.appliances.datas;

public class DataPushDatabaseDevice extends DataPushDatabaseMsg {

	private static final long serialVersionUID = 8834510960451075308L;
}
