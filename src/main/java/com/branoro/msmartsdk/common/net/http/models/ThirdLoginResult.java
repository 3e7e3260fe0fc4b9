/*
 * Plain holder for a third-party login reply: user id, session id, access token, nickname and
 * email, each returned by a getter with no conversion.
 */
package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** Reply of a third-party login. */
public class ThirdLoginResult implements Serializable {

    /**
     * Boxed Long, so its default when unset is null, not 0.
     */
    private Long userId;
    private String sessionId;
    private String accessToken;
    private String nickName;
    private String email;

    public Long getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }
}
