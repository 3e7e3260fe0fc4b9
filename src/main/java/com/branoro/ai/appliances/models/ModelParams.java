/*
 * Describes one queued job for a model manager: type selects the operation, data carries its
 * argument, and mCallback, which may stay null, receives the result.
 */
package com.branoro.ai.appliances.models;

public class ModelParams
{
    //数据类型
    public int type;

    //请求的参数
    public Object data;

    //回调函数
    public ModelCallback mCallback;

    public Object data1;

    public ModelParams(int type, ModelCallback callback)
    {
        this.type = type;
        if (callback != null)
        {
            this.mCallback = callback;
        }
    }

    public ModelParams(int type, Object data, ModelCallback callback)
    {
        this.type = type;
        this.data = data;
        if (callback != null)
        {
            this.mCallback = callback;
        }
    }
}
