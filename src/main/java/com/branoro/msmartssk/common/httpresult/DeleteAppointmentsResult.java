/*
 * Holds the appointment IDs a delete request reports, readable only through its getter.
 */
package com.branoro.msmartssk.common.httpresult;

import java.io.Serializable;
import java.util.List;

/**
 * function : 删除预约结果实体
 */
public class DeleteAppointmentsResult implements Serializable{

  private List<Long> appointmentIds;

  public List<Long> getAppointmentIds(){
    return appointmentIds;
  }

}
