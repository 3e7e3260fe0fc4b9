package com.branoro.ai.appliances.datas;

/**
 * The saved login of the pad: account, password and the auto-login setting, as ActivityPadLogin
 * keeps them under login_acount, login_acount_password and auto_login.
 */
public class DataLoginInfo
{
    public String mName;
    public String mPassword;
    public String mAutoLogin;

    public DataLoginInfo(String name, String password, String autoLogin)
    {
        mName = name;
        mPassword = password;
        mAutoLogin = autoLogin;
    }
}
