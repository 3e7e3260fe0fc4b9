package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of appliance/active: the decimal id the cloud gave the appliance. */
public class ApplianceActiveResult implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
