/*
 * Carries a third-party login's open id, access token, nickname and push token as public fields;
 * the constructor assigns all four in argument order without any checks.
 */
package com.branoro.ai.appliances.datas;

/**
 * @Description 保存第三方登录信息
 */
public class AccountThirdInfo{
    // 用户openId
    public String mOpenId;
    // accessToken
    public String mAccessToken;
    // 用户昵称
    public String mNickName;
    // 推送token
    public String mPushToken;

    public AccountThirdInfo(String openId, String accessToken, String nickName, String pushToken) {
        mOpenId = openId;
        mAccessToken = accessToken;
        mNickName = nickName;
        mPushToken = pushToken;
    }

}
