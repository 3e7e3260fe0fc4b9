package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of app2base/data/transmit: the data the service returned, AES-coded with the data key. */
public class AppToBaseDataTransmitResult implements Serializable {

    private String returnData;

    public String getReturnData() {
        return returnData;
    }
}
