package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of css/service/add: the number of the service order. */
public class AddServiceInfoResult implements Serializable {

    private String serialNumber;
}
