package com.branoro.msmartssk.common.net;

/**
 * function : AssistantUrls 生活助手相关接口url
 */
public class AssistantUrls {

  /**
   * function 获取所有生活助手数据(用户定义模式和唤醒词的映射, 环境数据和唤醒词的映射, 数据版本信息)
   */
  public static final String INTERFACE_ASSISTANT_DATA_ALL = "/v1/assistant/data/all";

  /**
   * function 获取生活助手数据版本信息
   */
  public static final String INTERFACE_ASSISTANT_DATA_VERSION = "/v1/assistant/data/version";

  /**
   * function 全量更新所有模式
   */
  public static final String INTERFACE_ASSISTANT_MODE_ADD = "/v1/assistant/mode/add";

  /**
   * function 更新当前用户指定的模式
   */
  public static final String INTERFACE_ASSISTANT_MODE_UPDATE = "/v1/assistant/mode/update";

  /**
   * function 删除当前用户传入的ModeId对应的模式(s)
   */
  public static final String INTERFACE_ASSISTANT_MODE_DELETE = "/v1/assistant/mode/delete";

  /**
   * function 增加当前用户的环境数据
   */
  public static final String INTERFACE_ASSISTANT_ENVIRONMENT_ADD = "/v1/assistant/environment/add";

  /**
   * function 更新当前用户的环境数据
   */
  public static final String INTERFACE_ASSISTANT_ENVIRONMENT_UPDATE = "/v1/assistant/environment/update";

  /**
   * function 增加当前用户的预约数据
   */
  public static final String INTERFACE_ASSISTANT_APPOINTMENT_ADD = "/v1/assistant/appointment/add";

  /**
   * function 更新当前用户的预约数据
   */
  public static final String INTERFACE_ASSISTANT_APPOINTMENT_UPDATE = "/v1/assistant/appointment/update";

  /**
   * function 删除当前用户传入的AppointmentId对应的预约
   */
  public static final String INTERFACE_ASSISTANT_APPOINTMENT_DELETE = "/v1/assistant/appointment/delete";

}
