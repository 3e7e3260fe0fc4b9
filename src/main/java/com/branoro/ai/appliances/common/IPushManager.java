/*
 * Holds push constants: RESULT_DELETE, which is 123456, and four push levels numbered from 1
 * (user) to 4 (device).
 */
package com.branoro.ai.appliances.common;

public interface IPushManager {

	public int RESULT_DELETE = 123456;

	public final int DATA_PUSH_HOME_LEVEL = 2; // 推送等级：家庭
	public final int DATA_PUSH_USER_LEVEL = 1; // 推送等级：用户
	public final int DATA_PUSH_MANAGER_LEVEL = 3; // 推送等级：用户管理员
	public final int DATA_PUSH_DEVICE_LEVEL = 4; // 推送等级：设备

}
