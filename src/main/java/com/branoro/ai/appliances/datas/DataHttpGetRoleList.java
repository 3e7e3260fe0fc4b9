/*
 * Builds the request for a home group's roles, keyed by mHomeId, and reads only the status of the
 * reply. On failure, setResponse records errorCode and a message taken from the mapped string
 * resource or from the server's msg field; the result body is not read.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetRoleList extends DataHttpIn {
    private static final String COMMOND = "homegroup/role/get";
    private static final long serialVersionUID = -7896273014355046237L;
    private static final String HOME_ID = "homegroupId";

    public String mHomeId;

    public DataHttpGetRoleList() {
        super(COMMOND);
    }

    @Override
    public String getEntity() {
        String mEntity = super.getEntity() + "&" + HOME_ID + "=" + mHomeId;

        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response) {
        // -1 signals a parse failure only; a server-side error still returns 0 with mErrorCode
        // set.
        int errorCode = -1;

        try {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject json = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(json.getString("errorCode"));


             if(mErrorCode != 0){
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
        }

        return errorCode;
    }
}
