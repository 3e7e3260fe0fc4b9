package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of the mobile password reset check: the id the reset goes with. */
public class ResetMobilePwdVerify implements Serializable {

    private String resetId;

    public String getResetId() {
        return resetId;
    }
}
