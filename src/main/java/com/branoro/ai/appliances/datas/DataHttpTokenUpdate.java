/*
 * Updates the push token on the server. getEntity normalises the token, appends src, pushToken and
 * pushType to the base entity and encodes it, and setResponse parses only errorCode.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpTokenUpdate extends DataHttpIn
{

    private static final String TAG = "DataHttpTokenUpdate";
    private static final long   serialVersionUID = 8033895327419866871L;

    private static final String COMMAND = "user/push/token/update";
    private static final String SRC = "src";
    private static final String PUSHTOKEN = "pushToken";
    private static final String PUSHTOKENTYPE = "pushType";

    /**
     * Neither pushType nor src can be changed from outside, so every request sends 2 and 0.
     */
    private String mPushType = "2";
    private String mSrc = "0";
    public String mPushToken;

    public DataHttpTokenUpdate()
    {
        super(COMMAND);
    }

    @Override
    public String getEntity()
    {

        // Missing or too short tokens are sent as "false"
        if (mPushToken == null)
        {
            // The replacement is written back into the field, so the instance keeps "false"
            // afterwards. For example, a 5-character token becomes "false", while a 6-character
            // token is sent unchanged.
            mPushToken = "false";
        }
        else if (mPushToken.length() < 6)
        {
            mPushToken = "false";
        }

        String mEntity = super.getEntity();
        mEntity =
            mEntity + "&" + SRC + "=" + mSrc + "&" + PUSHTOKEN + "=" + mPushToken + "&" + PUSHTOKENTYPE + "="
                + mPushType;
        HelperLog.i(TAG, "签名前entity：" + mEntity);

        String paraValue = getEncodeEntity(mEntity);

        HelperLog.i(TAG, "签名后entity：" + paraValue);

        return paraValue;
    }

    @Override
    public int setResponse(String response)
    {
        HelperLog.i(TAG, "setResponse：" + response);

        // Returns 0 whenever errorCode is parsed, even if it is nonzero, and -1 only on an
        // exception; no error message is looked up here.
        int res = 0;
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
        }
        catch (Exception ex)
        {
            HelperLog.e(TAG, "Exception : ", ex);
            res = -1;
        }
        return res;

    }
}
