/*
 * Sets the user's default home group. getEntity appends homegroupId to the base entity and encodes
 * it, and setResponse records the errorCode and, when that code is nonzero, an error message.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpSetDefaultHome extends DataHttpIn
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "homegroup/default/set";
    private static final String HOME_ID = "homegroupId";

    public String mUserId;
    /**
     * Sent as text exactly as held, so it must be set before getEntity is called.
     */
    public String mHomeId;

    public DataHttpSetDefaultHome()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity();
        mEntity = mEntity
                    + "&" + HOME_ID + "=" + mHomeId; //添加一个家庭id

        String paraValue = getEncodeEntity(mEntity);

        return paraValue;
    }

    @Override
    public int setResponse(String response)
    {
        // Starts at 0 and stays 0 when the server reports an error, so the outcome is read from
        // mErrorCode; -1 marks only a reply that could not be parsed.
        int res = 0;
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(person.getString("errorCode"));
            if(0 != mErrorCode)
            {
                // Prefers a local string resource for the code and falls back to the reply's msg.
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
            res = 0;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            res = -1;
        }
        return res;
    }
}
