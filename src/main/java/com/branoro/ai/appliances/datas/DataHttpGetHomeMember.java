/*
 * Builds the request for the home-group member query and turns its JSON reply into a list of
 * DataUser entries. getEntity appends homegroupId from mHomeId to the base entity from the
 * superclass and passes the result through getEncodeEntity, so mHomeId must be set before the
 * request is built. setResponse reads errorCode first. On 0 it appends one DataUser per element of
 * result.list to mUserList; otherwise it fills mErrorMsg from a mapped string resource or from the
 * server's msg field.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetHomeMember extends DataHttpIn {
    private static final String COMMOND = "homegroup/member/get";
    private static final long serialVersionUID = -7896273014355046237L;
    private static final String HOME_ID = "homegroupId";

    private static final String TAG = "DataHttpGetHomeMember";

    public String mHomeId;

    /**
     * Created in the constructor and only ever appended to by setResponse, so calling setResponse
     * twice on one instance keeps the members from both replies.
     */
    public ArrayList<DataUser> mUserList;

    public DataHttpGetHomeMember() {
        super(COMMOND);
        mUserList = new ArrayList<DataUser>();
    }

    @Override
    public String getEntity() {
        String mEntity = super.getEntity() + "&" + HOME_ID + "=" + mHomeId;

        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response) {
        // Stays -1 unless parsing reaches the end of the try block; a non-zero server errorCode
        // still returns 0, so callers must check mErrorCode separately.
        int errorCode = -1;

        try {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject json = (JSONObject) jsonParser.nextValue();
            // errorCode is read as a string and then parsed; a non-numeric value throws into the
            // catch and the method returns -1.
            mErrorCode = Integer.valueOf(json.getString("errorCode"));

            if (mErrorCode == 0) {
                JSONObject mResult = json.getJSONObject("result");

                JSONArray memList = mResult.getJSONArray("list");

                if (mUserList == null) {
                    mUserList = new ArrayList<DataUser>();
                }

                JSONObject homeItem;
                DataUser dataDevice;
                for (int index = 0; index < memList.length(); index++) {
                    homeItem = memList.getJSONObject(index);
                    dataDevice = new DataUser();
                    // userId, nickname and roleId are read with getString, so a member missing any
                    // of them throws and aborts the parse, while entries added before it stay in
                    // mUserList.
                    dataDevice.mUserId = homeItem.getString("userId");
                    //email和mobile字段存在时才赋值
                    if (homeItem.has("email")) {
                        dataDevice.mEmail = homeItem.getString("email");
                    }
                    if (homeItem.has("mobile")) {
                        dataDevice.mMobile = homeItem.getString("mobile");
                    }
                    dataDevice.mNickName = homeItem.getString("nickname");
                    dataDevice.mRoleId = homeItem.getString("roleId");
                    mUserList.add(dataDevice);
                }

                HelperLog.i(TAG, "print member list");
                for (int i = 0; i < mUserList.size(); i++) {
                    HelperLog.i(TAG, "user[" + i + "]: " +  mUserList.get(i) );
                }
            } else {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (eMsgId != null) {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                } else {
                    mErrorMsg = json.getString("msg");
                }
            }
            errorCode = 0;
        } catch (Exception ex) {
            HelperLog.d(TAG,  "JSON Parse exception" );
            ex.printStackTrace();
        }
        return errorCode;
    }
}
