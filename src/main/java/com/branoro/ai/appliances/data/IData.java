package com.branoro.ai.appliances.data;

import com.branoro.ai.appliances.common.IResult;

import java.io.Serializable;

/**
 * 可序列化数据对象的公共接口
 */
public interface IData extends IResult, Serializable{

}
