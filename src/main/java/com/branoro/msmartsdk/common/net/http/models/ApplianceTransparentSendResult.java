package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of appliance/transparent/send: the appliance's answer frame, coded as the order was. */
public class ApplianceTransparentSendResult implements Serializable {

    private String reply;

    public String getReply() {
        return reply;
    }
}
