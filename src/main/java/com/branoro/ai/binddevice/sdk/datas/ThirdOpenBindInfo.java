/*
 * Bind credentials for the third-party open flow, created either with or without an access token.
 */
package com.branoro.ai.binddevice.sdk.datas;

public class ThirdOpenBindInfo extends BaseBindInfo {

    public ThirdOpenBindInfo(String appId, String appKey, String src) {
        // The token starts as "" here, not null, and is expected to be filled later through
        // setAccessToken.
        super("", appId,  appKey, src);
    }

    public ThirdOpenBindInfo(String accessToken, String appId, String appKey, String src) {
        super(accessToken, appId,  appKey, src);
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }
}
