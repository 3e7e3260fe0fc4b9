/*
 * Plain holder for one service order's fields, all kept as strings, covering status, contact
 * details, address, product and service ids, and the appointment date and slot.
 */
package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of css/service/detail/get: one service order. */
public class GetServiceInfoDetailResult implements Serializable {

    private String serialNumber;
    private String status;
    private String contacts;
    private String mobilePhone;
    private String city;
    private String detailAddress;
    private String productTypeId;
    private String serviceItemId;
    private String appointmentTime;
    private String appointmentTimeSlot;
}
