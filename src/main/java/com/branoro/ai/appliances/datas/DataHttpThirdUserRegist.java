/*
 * Registers a new account from a third-party identity. getEntity appends the third-party id,
 * username and nickname, email, password, account nickname and src=1 to the base entity, then
 * encodes the whole string. setResponse records only errorCode and, on failure, an error message.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpThirdUserRegist extends DataHttpOut
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "user/third/register";
    private static final String THIRD_UID = "thirdUID";
    private static final String THIRD_NICKNAME = "thirdNickname";
    private static final String THIRD_USER_NAME = "thirdUsername";
    private static final String EMAIL = "email";
    private static final String NICKNAME = "nickname";
    private static final String SRC = "src";
    private static final String PSW = "password";

    public String mThirdUID;
    public String mThirdUsername;
    public String mThirdNickname;
    /**
     * Passed through encodeSHA256 before sending, as mThirdUID is; the other fields go out as
     * given.
     */
    public String mPassword;
    /**
     * Account nickname sent as nickname, separate from mThirdNickname, which is sent as
     * thirdNickname.
     */
    public String mNickname;
    public String mEmail;

    public DataHttpThirdUserRegist()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity();
        mEntity = mEntity
                    + "&" + THIRD_UID + "=" + encodeSHA256(mThirdUID)
                    + "&" + THIRD_USER_NAME + "=" + mThirdUsername
                    + "&" + THIRD_NICKNAME + "=" + mThirdNickname
                    + "&" + EMAIL + "=" + mEmail
                    + "&" + PSW + "=" + encodeSHA256(mPassword)
                    + "&" + NICKNAME + "=" + mNickname
                    + "&" + SRC + "=1";

        mEntity = getEncodeEntity(mEntity);

        return mEntity;
    }

    @Override
    public int setResponse(String response)
    {
        // The raw reply is logged before parsing, so it appears even when parsing later fails.
        HelperLog.i("JDRegist", "setResponse:" + response);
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
        // Returns 0 whatever happens. A nonzero errorCode shows up only in mErrorCode and
        // mErrorMsg, and an exception is only printed.
        return 0;
    }
}
