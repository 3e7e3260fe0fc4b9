package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of a login: the user, its session and the access token (the AES-coded data key). */
public class UserLoginResult implements Serializable {

    private Long userId;
    private String sessionId;
    private String accessToken;
    private String nickname;

    public Long getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickname() {
        return nickname;
    }
}
