/*
 * Bind credentials for the direct cloud flow. It adds a session id and a home group id to the base
 * token, app id, app key and source.
 */
package com.branoro.ai.binddevice.sdk.datas;

public class MideaBindInfo extends BaseBindInfo {
    /**
     * 会话标识，登录时返回
     * */
    public String mSessionId;


    /**
     * 家庭标识
     * */
    public String mHomeGroupId;

    public MideaBindInfo(String sessionId, String groupId, String accessToken, String appId, String appKey, String src) {
        super(accessToken, appId, appKey, src);
        this.mSessionId = sessionId;
        this.mHomeGroupId = groupId;
    }

    @Override public String toString() {
        // Appends both extra fields to the base string, with no separator between the base text
        // and "mSessionId".
        return super.toString() + "mSessionId=\'" + mSessionId + '\'' + ", mHomeGroupId=\'" + mHomeGroupId + '\'';
    }
}
