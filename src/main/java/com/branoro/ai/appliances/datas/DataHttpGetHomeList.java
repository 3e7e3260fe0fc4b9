/*
 * Fetches the list of homes with the homegroup/list/get command and turns each entry into a
 * DataHome in mHomeList, with default homes placed first. getEntity sends only the inherited base
 * entity, with no extra parameters. Setting mUserId before calling setResponse lets each home
 * record whether that user created it. setResponse returns -1 on a server error code or any parse
 * failure and 0 otherwise.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetHomeList extends DataHttpIn
{

    private static final String COMMOND = "homegroup/list/get";
    private static final long serialVersionUID = -7896273014355046237L;
    private static final String DEFAULT_HOME = "1";


    public ArrayList<DataHome> mHomeList = new ArrayList<DataHome>();

    /**
     * mUserId is compared with each entry's createUserId. When it is null, every home is marked as
     * not created by this user.
     */
    public String mUserId;


    public DataHttpGetHomeList()
    {
        super(COMMOND);

    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity();

        String retString = getEncodeEntity(mEntity);
        HelperLog.i("HomeList", "加密后的串为：" + retString);
        return retString;
    }

    @Override
    public int setResponse(String response)
    {
        boolean isError = false;
        HelperLog.i("HomeList", "response=" + response);
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(person.getString("errorCode"));
            if (mErrorCode == 0)
            {
                JSONObject result = person.getJSONObject("result");
                JSONArray list = result.getJSONArray("list");
                for (int i = 0; i < list.length(); i++)
                {
                    JSONObject listInfo = list.getJSONObject(i);
                    String homeId = listInfo.getString("id");
                    String number = listInfo.getString("number");
                    String isDefault = listInfo.getString("isDefault");
                    String name = listInfo.getString("name");
                    String des = listInfo.getString("des");
                    String createTime = listInfo.getString("createTime");
                    String roleId = listInfo.getString("roleId");
                    String createUserId = listInfo.getString("createUserId");
                    // regionId, address and two further DataHome constructor arguments are not
                    // read from the reply and are filled with empty strings.
                    String regionId = "";
                    String address = "";
                    boolean isCreator = false;
                    if (mUserId != null)
                    {
                        isCreator = mUserId.equals(createUserId);
                    }

                    // homeId must parse as an int. A non-numeric id throws, and the catch returns
                    // -1 with the earlier homes kept in mHomeList.
                    DataHome home = new DataHome(Integer.parseInt(homeId), number,
                            name, des, "", "", regionId, address, createTime, isCreator);
                    home.mRoleId = roleId;
                    HelperLog.i("HomeList","response,DataHome.homeId=" + home.mHomeId);

                    // Only an isDefault of exactly "1" marks the home as default. mIsDefault holds
                    // the text "true" or "false", not a boolean.
                    if (isDefault.equals(DEFAULT_HOME))
                    {
                        home.mIsDefault = "true";
                    } else
                    {
                        home.mIsDefault = "false";
                        HelperLog.i("HomeList","home.mIsDefault =" + home.mIsDefault);

                    }

                    // Default homes are inserted at index 0, so with several defaults the last one
                    // read ends up first. For example, entries A(default), B(default), C give the
                    // order B, A, C.
                    if (isDefault.equals(DEFAULT_HOME))
                    {
                        //append to mHomeList header in order to put main household to first in list
                        mHomeList.add(0, home);
                    } else
                    {
                        mHomeList.add(home);
                    }
                }
            } else
            {
                // isError carries the failure to the single return at the end, so both server
                // errors and exceptions yield -1.
                isError = true;
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (eMsgId != null)
                {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                } else
                {
                    mErrorMsg = person.getString("msg");
                }
            }

        } catch (Exception e)
        {
            HelperLog.i("HomeList","!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!setResponse Exception:"
                    + e.getMessage() + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            isError = true;
        }
        if (isError)
        {
            return -1;
        } else
        {
            return 0;
        }
    }
}
