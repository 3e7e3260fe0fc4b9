/*
 * Callback for model operations: onStart, onError with a code and message, or onFinish with the
 * result data.
 */
package com.branoro.ai.appliances.models;

/**
 * 
 * model层异步操作的callback类，规定了异步操作的结果
 *
 */
public interface ModelCallback
{
	public void onStart();
	public void onError(int code, String msg);
	public void onFinish(ModelData result);
}
