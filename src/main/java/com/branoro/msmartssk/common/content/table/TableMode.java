/*
 * Holds the mode table's name and column names as string constants for shared use; the class holds
 * no state and does no work.
 */
package com.branoro.msmartssk.common.content.table;

/**
 * 模式表结构
 */
public class TableMode {

	public static final String TB_NAME = "tb_mode";
	public static final String MODE_ID = "mode_id";
	public static final String MODE_NAME = "mode_name";
	/**
	 * The homegroup_id column name is also used by TableRelativeEnviro.HOMEGROUP_ID.
	 */
	public static final String HOMEGROUP_ID = "homegroup_id";
	public static final String TYPE = "type";
	public static final String FREQUENCY = "frequency";
	public static final String WEEKDAY = "weekday";
	public static final String START_TIME = "start_time";
	public static final String FINISH_TIME = "finish_time";
	public static final String STATUS = "status";
	public static final String DESC = "desc";

}
