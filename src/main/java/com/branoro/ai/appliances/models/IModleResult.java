package com.branoro.ai.appliances.models;

/**
 * 该接口定义了异步操作的结果统一成功为{@link #OK} ，失败为{@link #NONE}
 */
public interface IModleResult
{
	/**
	 * Failure is -1 and success is 0. ModelData starts at NONE.
	 */
	public static final int NONE = -1;
	public static final int OK = 0;
}
