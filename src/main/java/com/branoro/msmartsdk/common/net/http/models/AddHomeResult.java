package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of homegroup/add: the new home's id and number. */
public class AddHomeResult implements Serializable {

    private Long id;
    private String number;

    public Long getHomeId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
