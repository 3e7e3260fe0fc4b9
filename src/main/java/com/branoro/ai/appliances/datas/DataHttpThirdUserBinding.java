/*
 * Binds a third-party account to a login account. getEntity builds the parameter string from the
 * third-party identity, the login account and the password, then encodes it. setResponse only
 * reads errorCode and the error message. The class extends DataHttpOut, not DataHttpIn as the
 * search requests do.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpThirdUserBinding extends DataHttpOut
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "user/third/bind";
    private static final String THIRD_UID = "thirdUID";
    private static final String THIRD_NICKNAME = "thirdNickname";
    private static final String THIRD_USER_NAME = "thirdUsername";
    private static final String LGOIN_ACOUNT = "loginAccount";
    private static final String SRC = "src";
    private static final String PSW = "password";

    public String mThirdUID;
    public String mThirdUsername;
    public String mThirdNickname;
    public String mPassword;
    public String loginAccount;

    public DataHttpThirdUserBinding()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity();
        // Only thirdUID and the password pass through the inherited encodeSHA256. Username,
        // nickname and loginAccount are appended as given, and src is always 1.
        mEntity = mEntity
                    + "&" + THIRD_UID + "=" + encodeSHA256(mThirdUID)
                    + "&" + THIRD_USER_NAME + "=" + mThirdUsername
                    + "&" + THIRD_NICKNAME + "=" + mThirdNickname
                    + "&" + LGOIN_ACOUNT + "=" + loginAccount
                    + "&" + PSW + "=" + encodeSHA256(mPassword) + "&" + SRC + "=1";

        mEntity = getEncodeEntity(mEntity);

        return mEntity;
    }

    @Override
    public int setResponse(String response)
    {
        // Returns 0 on every path, and parse exceptions are only printed, so callers judge the
        // result by mErrorCode and mErrorMsg alone.
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(person.getString("errorCode"));
            if(0 != mErrorCode)
            {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (null != eMsgId)
                {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                }
                else
                {
                    mErrorMsg = person.getString("msg");
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }
}
