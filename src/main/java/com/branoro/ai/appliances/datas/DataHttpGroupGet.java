/*
 * Requests appliance type groups for mApplianceType and turns each entry of result.list into a
 * DataType built from six string fields. The no-argument constructor uses the group-get command;
 * the other lets a caller reuse the same entity and parsing with a different command. setResponse
 * reads errorCode, then either the list or an error message, and logs the raw reply in finally.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGroupGet extends DataHttpIn {
    private static final String COMMOND = "appliance/manager/group/get";
    private static final long serialVersionUID = -8445656124543066766L;

    private static final String APPLIANCE_TYPE = "applianceType";

    public String mApplianceType;

    /**
     * Stays null until the first list entry is parsed, so a successful reply with an empty list
     * leaves it null rather than empty; repeated calls keep appending.
     */
    public ArrayList<DataType> mTypeList;

    public DataHttpGroupGet(String command) {
        super(command);
    }

    public DataHttpGroupGet() {
        super(COMMOND);
    }

    @Override
    public String getEntity() {

        String mEntity = super.getEntity() + "&" + APPLIANCE_TYPE + "=" + mApplianceType;
        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response) {
        // -1 only when parsing throws; a server error code still returns 0 with mErrorCode set.
        int errorCode = -1;

        try {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject json = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(json.getString("errorCode"));

            if (mErrorCode == 0) {
                JSONArray jsonList = json.getJSONObject("result")
                        .getJSONArray("list");
                JSONObject item;
                for (int index = 0; index < jsonList.length(); index++) {
                    item = jsonList.getJSONObject(index);
                    // All six keys are required; a missing one throws and stops the loop, and the
                    // method returns -1 with the earlier entries already in mTypeList.
                    String type = item.getString("type");
                    String zhName = item.getString("typeNameZh");
                    String enName = item.getString("typeNameEn");
                    String mngCode = item.getString("mngCode");
                    String mngNameZh = item.getString("mngNameZh");
                    String mngNameEn = item.getString("mngNameEn");
                    DataType data = new DataType(type, zhName, enName, mngCode,
                            mngNameZh, mngNameEn);
                    if (mTypeList == null) {
                        mTypeList = new ArrayList<DataType>();
                    }
                    mTypeList.add(data);
                }
            } else {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if(eMsgId != null) {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                }else {
                    mErrorMsg = json.getString("msg");
                }
            }

            errorCode = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            HelperLog.i("Login", "Remote Response:" + response);
        }
        return errorCode;
    }
}
