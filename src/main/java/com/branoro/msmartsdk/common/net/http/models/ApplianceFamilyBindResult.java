package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of appliance/home/bind: the decimal id of the appliance bound to the home. */
public class ApplianceFamilyBindResult implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
