/*
 * Builds the login form and, on success, fills the static session id and the data key that later
 * requests depend on. It must therefore finish before any DataHttpIn request or encodeAES128 call.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;

import org.json.JSONObject;

/**
 * Account login, after DataHttpGetLoginId: the password goes out signed with the login id, and
 * the answer gives the session, the user and the data key (accessToken, under DYNAMIC_KEY).
 */
public class DataHttpUserLogin extends DataHttpOut
{
    private static final long serialVersionUID = 5148262734580153927L;

    private static final String COMMOND = "user/login";
    private static final String LOGIN_ACCOUNT = "loginAccount";
    private static final String PASSWORD = "password";
    private static final String CLIENT_TYPE = "clientType";
    private static final String LOGIN_ID = "loginId";
    private static final String PUSH_TOKEN = "pushToken";

    public String mLoginAcount;
    /** The password as the app keeps it (its SHA-256). */
    public String mPassword;
    public String mUserName;
    public String mPushToken;
    public String mUserId;
    public String mNickName;
    public String mAccessToken;

    public DataHttpUserLogin()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        // Client type is 4 on a pad and 1 otherwise.
        String strClientType = MideaApplication.isPad() ? "4" : "1";
        String loginId = MideaApplication.getLoginKey();
        // The password is hashed again as SHA-256(loginId + stored hash + app key), so the value
        // sent changes with each login id. The same login id also goes out as its own field.
        String mEntity = super.getEntity() + "&" + LOGIN_ACCOUNT + "=" + mLoginAcount + "&" + PASSWORD + "="
                + encodeSHA256(loginId + mPassword + MideaApplication.APP_KEY) + "&" + CLIENT_TYPE + "=" + strClientType
                + "&" + SRC + "=1" + "&" + LOGIN_ID + "=" + loginId + "&" + PUSH_TOKEN + "=" + mPushToken;
        return getEncodeEntity(mEntity);
    }

    @Override
    protected void setResult(JSONObject mResult) throws Exception
    {
        // getString throws on a missing field, and setResponse then returns -1. Fields set before
        // that point keep their values.
        DataHttpIn.sSessionId = mResult.getString("sessionId");
        mUserId = mResult.getString("userId");
        mNickName = mResult.optString("nickname");
        mAccessToken = mResult.getString("accessToken");
        // The data key is accessToken decoded with DYNAMIC_KEY. encodeAES128 and decodeAES128 use
        // it from here on.
        MideaApplication.setDataKey(AES128Coder.decode(mAccessToken, MideaApplication.DYNAMIC_KEY));
    }
}
