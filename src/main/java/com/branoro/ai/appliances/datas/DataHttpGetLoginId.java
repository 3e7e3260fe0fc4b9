/*
 * Builds the request that asks the server for a login id for an account, and stores the returned
 * id both on the instance and in application-wide state through setLoginKey. getEntity appends
 * clientType, loginAccount and src to the base entity, optionally hashing the account with SHA-256
 * first, then encodes the result. loginAccount and isLogAccountEncrypt must be set before
 * getEntity is called.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetLoginId extends DataHttpOut {
    private static final long serialVersionUID = -7896273014355046237L;
    private static final String COMMOND = "user/login/id/get";
    private static final String LOGIN_ACOUNT = "loginAccount";

    private static final String CLIENT_TYPE = "clientType";

    private static final String SRC = "src";

    private static final String TAG = "DataHttpGetLoginId";

    public String loginId;

    /**
     * When true, getEntity sends the SHA-256 form of loginAccount instead of the raw account.
     */
    public boolean isLogAccountEncrypt = false;

    /**
     * Defaults to 1; getEntity switches it to 4 when the app runs on a pad, and the new value is
     * kept on the instance rather than reset.
     */
    private String clientType = "1";

    public String mSrc = "0";

    public String loginAccount;

    public DataHttpGetLoginId() {
        super(COMMOND);
    }

    public DataHttpGetLoginId(String account) {
        super(COMMOND);
        loginAccount = account;
    }

    @Override
    public String toString() {

        return new StringBuffer().append("DataHttpGetLoginId<").append("loginAccount:")
                .append(loginAccount).append(",loginId:").append(loginId)
                .append(super.toString()).append(">").toString();
    }

    @Override
    public String getEntity() {
        // 需要时对登录账号进行SHA256加密
        String acount = loginAccount;
        if (isLogAccountEncrypt) {
            acount = encodeSHA256(loginAccount);
        }
        if (MideaApplication.isPad()) {
            clientType = "4";
        }
        String mEntity = super.getEntity() + "&" + CLIENT_TYPE + "=" + clientType + "&"
                + LOGIN_ACOUNT + "=" + acount + "&" + SRC + "=" + mSrc;

        mEntity = getEncodeEntity(mEntity);

        HelperLog.i(TAG, "获取userid加密后串：" + mEntity);
        return mEntity;
    }

    @Override
    public int setResponse(String response) {
        HelperLog.i(TAG, "setResponse:" + response);

        try {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject json = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(json.getString("errorCode"));

            if (mErrorCode == 0) {
                JSONObject mResult = json.getJSONObject("result");
                loginId = mResult.getString("loginId");
                // On success the id is also pushed into shared application state, so later
                // requests can read it without holding this object.
                MideaApplication.setLoginKey(loginId);
            } else {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (eMsgId != null) {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                } else {
                    mErrorMsg = json.getString("msg");
                }
            }
            // Returns 0 for any parsed reply, including a server error; -1 only means the reply
            // could not be parsed or a required field was missing.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
