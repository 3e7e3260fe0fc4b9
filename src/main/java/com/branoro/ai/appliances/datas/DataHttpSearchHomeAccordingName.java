/*
 * Searches home groups by name. getEntity appends the search term as homegroupName to the base
 * entity and encodes it. setResponse reads result.homegroup from a reply whose errorCode is zero
 * and turns each item into a DataHome in mHomeList. The private fields are scratch values reused
 * on every loop pass, and the public mHomeName is one of them.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpSearchHomeAccordingName extends DataHttpIn
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "homegroup/name/search";
    private static final String HOME_NAME = "homegroupName";

    /**
     * Search term sent by getEntity. Set it before the request is built, because setResponse
     * reuses this field and leaves it holding the last parsed home's name.
     */
    public String mHomeName;

    private String mHomeId;
    private String mHomeNum;
    private String mHomeDes;
    private String mHomeAdd;
    private String mHomeCor;
    private String mHomeCreateTime;
    private String mUserEmail;
    private String mUserMobile;
    private String mUserNickname;

    /**
     * Stays null until the first home is parsed, so an empty array or an early failure leaves it
     * null. It is never cleared, so a second setResponse call appends to it.
     */
    public ArrayList<DataHome> mHomeList = null;

    public DataHttpSearchHomeAccordingName()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity();
        mEntity = mEntity
                    + "&" + HOME_NAME + "=" + mHomeName;

        String paraValue = getEncodeEntity(mEntity);

        return paraValue;
    }

    @Override

    public int setResponse(String response)
    {
        // Returns 0 whenever the JSON is parsed, even when the server reports a nonzero errorCode,
        // and -1 only on an exception; callers judge success from mErrorCode.
        int res = -1;
        HelperLog.i("SearchHome", "setResponse:" + response);
        try
        {
            JSONTokener jsonTokener = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
            mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
            if(0 != mErrorCode)
            {
                // A local string resource mapped from the code wins; the reply's own msg is used
                // only when no mapping exists.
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
                JSONArray home = mResult.getJSONArray("homegroup");

                for(int i=0;i<home.length();i++)
                {
                    JSONObject item = home.getJSONObject(i);
                    mHomeId = item.getString("id");
                    mHomeNum = item.getString("number");
                    mHomeName = item.getString("name");
                    mHomeDes = item.getString("des");
                    mHomeAdd = item.getString("address");
                    mHomeCor = item.getString("coordinate");
                    mHomeCreateTime = item.getString("createTime");
                    // These optional creator fields are cleared for each item, so a value from an
                    // earlier home cannot carry over to one that lacks the key.
                    mUserEmail = null;
                    mUserMobile = null;
                    mUserNickname = null;
                    if(item.has("creatorEmail"))
                    {
                        mUserEmail = item.getString("creatorEmail");
                    }
                    if(item.has("creatorMobile"))
                    {
                        mUserMobile = item.getString("creatorMobile");
                    }
                    if(item.has("creatorNickname"))
                    {
                        mUserNickname = item.getString("creatorNickname");
                    }
                    // Integer.parseInt throws on a non-numeric id, which ends the loop; homes
                    // added before that item stay in mHomeList while the method returns -1.
                    DataHome dataHome = new DataHome(Integer.parseInt(mHomeId),mHomeNum,mHomeName,mHomeDes,"",mHomeCor,"",mHomeAdd,mHomeCreateTime,mUserEmail,mUserMobile);
                    dataHome.mPrentName = mUserNickname;
                    if(mHomeList == null)
                    {
                        mHomeList = new ArrayList<DataHome>();
                    }
                    mHomeList.add(dataHome);
                }

            }
            res = 0;
        }
        catch (Exception ex)
        {
            HelperLog.i("SearchHome", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!setResponse exception:" + ex.getMessage()
                                      + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            res = -1;
        }
        return res;
    }
}
