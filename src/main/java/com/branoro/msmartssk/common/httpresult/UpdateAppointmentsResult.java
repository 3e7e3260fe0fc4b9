/*
 * Holds the appointments returned by an update request; only deserialization fills the list.
 */
package com.branoro.msmartssk.common.httpresult;

import com.branoro.msmartssk.common.datas.mode.Appointment;

import java.io.Serializable;
import java.util.List;

/**
 * function : 更新预约结果实体
 */
public class UpdateAppointmentsResult implements Serializable{

  private List<Appointment> appointments;

  public List<Appointment> getAppointments(){
    return appointments;
  }

}
