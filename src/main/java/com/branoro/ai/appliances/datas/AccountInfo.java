/*
 * Holds one user's login account, password and push token as public fields, which the constructor
 * sets once.
 */
package com.branoro.ai.appliances.datas;

/**
 * @Description: 保存用户登录信息
 */
public class AccountInfo {
    // 用户账号
    public String mAccount;
    // 用户密码
    public String mPassword;
    //推送token
    public String mPushToken;

    public AccountInfo(String account, String password, String pushToken) {
        this.mAccount = account;
        this.mPassword = password;
        this.mPushToken = pushToken;
    }
}
