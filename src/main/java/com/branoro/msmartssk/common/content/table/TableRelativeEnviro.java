/*
 * Holds the name and column names of the table for rules linking devices, as string constants
 * only; the class has no behaviour.
 */
package com.branoro.msmartssk.common.content.table;

/**
 * 设备间关联规则表
 */
public class TableRelativeEnviro {

	public static final String TB_NAME = "tb_relative_enviro";

	public static final String _ID = "_id";
	public static final String STATUS = "status";
	public static final String RED_ID = "red_id";
	public static final String SOURCE_DEV_ID = "src_dev_id";
	public static final String TARGET_DEV_ID = "tar_dev_id";
	public static final String HOMEGROUP_ID = "homegroup_id";
	public static final String PARAM_CODE = "param_code";
}
