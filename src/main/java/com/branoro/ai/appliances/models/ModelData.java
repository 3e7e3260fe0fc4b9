/*
 * Carries a model result: result is a status or type code, data the payload, and size an optional
 * count. The no-argument constructor starts result at NONE; the others take it from type.
 */
package com.branoro.ai.appliances.models;

/**
 * 
 * model层异步操作的返回结果
 * 
 */
public class ModelData implements IModleResult
{
	public int result;
	public Object data;
	public int size;

	public ModelData()
	{
		this.result = NONE;
	}

	public ModelData(int type)
	{
		this.result = type;
	}

	public ModelData(Object obj , int type)
	{
		this.data = obj;
		this.result = type;
	}

	public ModelData(Object obj , int type , int size)
	{
		this.data = obj;
		this.result = type;
		this.size = size;
	}
}
