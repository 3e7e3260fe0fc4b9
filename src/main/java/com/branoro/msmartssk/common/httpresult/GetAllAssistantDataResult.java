/*
 * Holds the full assistant payload: the user's modes, related environment data sources and the
 * data version. There are no setters or constructors, so the fields are filled only by
 * deserialization.
 */
package com.branoro.msmartssk.common.httpresult;

import com.branoro.msmartssk.common.datas.mode.DataVersion;
import com.branoro.msmartssk.common.datas.mode.Mode;
import com.branoro.msmartssk.common.datas.mode.RelativeEnviroData;

import java.io.Serializable;
import java.util.List;

/**
 * function : 获取所有生活助手数据(用户定义模式和唤醒词的映射, 环境数据和唤醒词的映射, 数据版本信息)返回结果
 */
public class GetAllAssistantDataResult implements Serializable{

  private List<Mode> modes;

  private List<RelativeEnviroData> dataSources;

  private DataVersion dataVersion;

  public List<Mode> getModes(){
    return modes;
  }

  public List<RelativeEnviroData> getDataSources(){
    return dataSources;
  }

  public DataVersion getDataVersion(){
    return dataVersion;
  }

}
