/*
 * Asks the server whether a third-party id is bound. getEntity sends the id through encodeSHA256
 * together with src=1 and logs the entity before and after encoding. setResponse stores
 * result.bindStatus on success, or an error message otherwise.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpThirdUserQuery extends DataHttpOut
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "user/third/query";
    private static final String THIRD_UID = "thirdUID";
    private static final String SRC = "src";

    public String mThirdUID;
    public String mThirdNickname;
    /**
     * Holds the bindStatus text exactly as the server sent it; it is left unchanged when errorCode
     * is nonzero or parsing fails.
     */
    public String mBindStatus;

    public DataHttpThirdUserQuery()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity();
        mEntity = mEntity
                    + "&" + THIRD_UID + "=" + encodeSHA256(mThirdUID) + "&" + SRC + "=1";

        HelperLog.i("JDQuery", "签名前entity：" + mEntity);
        mEntity = getEncodeEntity(mEntity);

        HelperLog.d("JDQuery", "签名后entity：" + mEntity);
        return mEntity;
    }

    @Override
    public int setResponse(String response)
    {
        HelperLog.i("JDLogin", "setResponse:" + response);
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(person.getString("errorCode"));
            // Success is tested first here, the reverse order of the other requests, but the
            // branches do the same work: result on 0, message otherwise.
            if(0 == mErrorCode)
            {
                JSONObject result = person.getJSONObject("result");
                mBindStatus = result.getString("bindStatus");
            }
            else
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
            HelperLog.i("JDLogin", "setResponse Exception:" + ex.getMessage());
        }
        return 0;
    }
}
