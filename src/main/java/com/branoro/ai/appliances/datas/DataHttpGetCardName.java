/*
 * Requests the type list for one appliance type with the appliance/type/list/get command and keeps
 * the returned list as text. Callers set applianceType and call getEntity for the request body,
 * then pass the reply to setResponse. setResponse fills json on success or mErrorMsg on a server
 * error.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetCardName extends DataHttpIn
{

    private static final long serialVersionUID = 8635932489095860424L;

    private static final String TAG = "DataHttpGetCardName";
    private static final String COMMOND = "appliance/type/list/get";
    private static final String APPLIANCETYPE = "applianceType";

    public String applianceType;
    public String json;

    public DataHttpGetCardName()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity() + "&" + APPLIANCETYPE + "=" + applianceType;
        HelperLog.i(TAG,"签名前entity："+mEntity);
        mEntity = getEncodeEntity(mEntity);
        HelperLog.i(TAG,"签名后entity："+mEntity);
        return mEntity;
    }


    @Override
    public int setResponse(String response)
    {
        HelperLog.i(TAG,"请求后的："+response);
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            // A missing or non-integer errorCode throws, and the catch turns that into a -1 return
            // with mErrorCode unchanged.
            mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
            if (mErrorCode != 0)
            {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (eMsgId != null)
                {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                } else
                {
                    mErrorMsg = jsonObj.getString("msg");
                }
            }else
            {
                // On success the list under result is stored as a string in json, and parsing it
                // is left to the caller. A missing result or list key also ends in -1.
                JSONObject result = jsonObj.getJSONObject("result");
                json = result.getString("list");
            }

        } catch (Exception e)
        {
            HelperLog.i("DataHttpCheckUpdate","setResponse Exception："+e.getMessage());
            return -1;
        }

        return 0;
    }


}
