/*
 * Abstract base that holds the shared credentials every bind request carries: an access token, app
 * id, app key and a third-party source tag. Its subclasses add their own fields and use this
 * constructor to fill the four common ones.
 */
package com.branoro.ai.binddevice.sdk.datas;

public abstract class BaseBindInfo {
    /**
     * token
     * */
    public String mAccessToken;
    /**
     * appKey
     * */
    public String mAppKey;
    /**
     * appId
     * */
    public String mAppId;
    /**
     * 第三方厂商标记
     * */
    public String mSrc;

    /**
     * The fields are public and not final, so callers can still change them after construction.
     */
    protected BaseBindInfo(String accessToken, String appId, String appKey, String src) {
        this.mAccessToken = accessToken;
        this.mAppId = appId;
        this.mAppKey = appKey;
        this.mSrc = src;
    }

    @Override public String toString() {
        return "mAccessToken='" + mAccessToken + '\'' + ", mAppKey='" + mAppKey + '\'' + ", mAppId='" + mAppId + '\'' + ", mSrc='" + mSrc;
    }
}
