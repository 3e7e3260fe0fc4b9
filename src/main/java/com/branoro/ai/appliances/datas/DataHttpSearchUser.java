/*
 * Looks up one user by login account. getEntity adds loginAccount to the base entity and encodes
 * it, and setResponse copies the fields of the result object into the public profile fields. On a
 * nonzero errorCode only mErrorMsg is filled, and the profile fields keep their previous values.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpSearchUser extends DataHttpIn
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "user/account/search";
    private static final String LOGIN_ACOUNT = "loginAccount";

    /**
     * The only input getEntity reads; setResponse never changes it.
     */
    public String mLoginAccount;
    public String mNickName;
    public String mUserId;
    public String mMobile;
    public String mEmail;
    public String mSex;
    public String mAge;
    public String mAddress;
    public String mPhone;
    public String mSignature;
    public String mHeadUrl;

    
    public DataHttpSearchUser()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity();
        mEntity = mEntity
                    + "&" + LOGIN_ACOUNT + "=" + mLoginAccount;
        
        String paraValue = getEncodeEntity(mEntity);

        return paraValue;
    }

    @Override
    public int setResponse(String response)
    {
        // Returns 0 once the reply is parsed, even for a server-side error, and -1 on any
        // exception. Every profile key is required, so a reply without signature throws after the
        // earlier fields have already been assigned.
        int res = -1;
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            // For example, "errorCode":"0" gives 0 and takes the success branch; non-numeric text
            // throws NumberFormatException and the method returns -1.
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
                JSONObject homeInfo = jsonObj.getJSONObject("result");
                mUserId = homeInfo.getString("id");
                mNickName = homeInfo.getString("nickname");
                mMobile = homeInfo.getString("mobile");
                mEmail = homeInfo.getString("email");
                mSex = homeInfo.getString("sex");
                mAge = homeInfo.getString("age");
                mAddress = homeInfo.getString("address");
                mPhone = homeInfo.getString("phone");
                mSignature = homeInfo.getString("signature");
                mHeadUrl = homeInfo.getString("profilePicUrl");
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
