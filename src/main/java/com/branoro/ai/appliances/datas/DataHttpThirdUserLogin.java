/*
 * Logs in with a third-party identity. getEntity sends the encoded third-party id, a client type
 * chosen by device form, the application's login key and a push token. On success, setResponse
 * stores the session id in DataHttpIn's static sSessionId, one value shared by all instances. It
 * also decodes the access token with AES128Coder using the application's dynamic key and passes
 * the result to setDataKey.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpThirdUserLogin extends DataHttpOut
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "user/third/login";
    private static final String THIRD_UID = "thirdUID";
    private static final String CLIENT_TYPE = "clientType";
    private static final String LOGIN_ID = "loginId";
    private static final String PUSH_TOKEN = "pushToken";
    private static final String SRC = "src";

    public String mThirdUID;
    public String mUserId;
    public String mNickname;
    public String mAccessToken;
    /**
     * Sent as pushToken; it stays the literal string "false" unless a caller sets a token before
     * getEntity runs.
     */
    public String mTocken = "false";

    public DataHttpThirdUserLogin()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {

        // The client type defaults to 1 and is switched only when the application reports a pad.
        String strClientType = "1";
        if (MideaApplication.isPad())
        {
            strClientType = "4";//Pad=4;
        }

        String mEntity = super.getEntity();
        mEntity =
            mEntity + "&" + THIRD_UID + "=" + encodeSHA256Ex(mThirdUID) + "&" + CLIENT_TYPE + "=" + strClientType
            + "&" + SRC + "=1" + "&" + LOGIN_ID + "=" + MideaApplication.getLoginKey() + "&"
            + PUSH_TOKEN + "=" + mTocken;

        mEntity = getEncodeEntity(mEntity);
        HelperLog.d("JDLogin", "签名后entity：" + mEntity);
        return mEntity;
    }

    @Override
    public int setResponse(String response)
    {
        int res = 0;
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
            if(0 != mErrorCode)
            {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (null != eMsgId)
                {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                }
                else
                {
                    mErrorMsg = jsonObj.getString("msg");
                }
            }
            else
            {
                JSONObject mResult = jsonObj.getJSONObject("result");
                // The shared session id is replaced before the other fields are read. If a reply
                // lacks userId, nickname or accessToken, the new session id stays in place, the
                // data key is not updated, and the method returns -1.
                DataHttpIn.sSessionId = mResult.getString("sessionId");
                mUserId = mResult.getString("userId");
                mNickname = mResult.getString("nickname");
                mAccessToken = mResult.getString("accessToken");

                String decode = AES128Coder.decode(mAccessToken, MideaApplication.DYNAMIC_KEY);
                MideaApplication.setDataKey(decode);

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            res = -1;
        }
        return res;
    }
}
