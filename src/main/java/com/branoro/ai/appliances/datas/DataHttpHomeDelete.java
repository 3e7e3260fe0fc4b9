/*
 * Builds the request that deletes a home group and reads only the status of the reply. getEntity
 * logs the id, then sends homegroupId and the home password encrypted with encodeAES128Ex.
 * setResponse sets mErrorCode and, on failure, sets mErrorMsg from the mapped resource or the
 * server's msg field.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpHomeDelete extends DataHttpIn {
    private static final String COMMOND = "homegroup/delete";
    private static final long serialVersionUID = -7896273014355046237L;
    private static final String HOME_ID = "homegroupId";
    private static final String HOME_PASSWORD = "homegroupPassword";

    private static final String TAG = "DataHttpHomeDelete";

    public String mHomeId;
    public String mHomePsw;

    public DataHttpHomeDelete() {
        super(COMMOND);
    }

    @Override
    public String getEntity() {
        HelperLog.e( TAG, "HomeDelete mHomeId = " + mHomeId );

        // The password passes through encodeAES128Ex before it joins the entity, and the whole
        // entity is then encoded again by getEncodeEntity.
        String mEntity = super.getEntity() + "&"
                + HOME_ID + "=" + mHomeId + "&"
                + HOME_PASSWORD + "=" + encodeAES128Ex(mHomePsw);

        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response) {
        // Returns -1 only when the reply cannot be parsed; a refused delete returns 0 with a
        // non-zero mErrorCode.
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
