package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of user/login/id/get: the login id the password is salted with. */
public class LoginIdResult implements Serializable {

    private String loginId;

    public String getLoginId() {
        return loginId;
    }
}
