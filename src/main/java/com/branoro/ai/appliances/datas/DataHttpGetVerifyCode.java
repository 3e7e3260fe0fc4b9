/*
 * Requests a verification code for a mobile number. getEntity appends type and mobile to the base
 * entity and logs the entity before and after getEncodeEntity. setResponse only reads the status
 * of the reply: on a non-zero errorCode, mErrorMsg comes from the mapped string resource when one
 * exists, otherwise from the server's msg field.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetVerifyCode extends DataHttpOut {

    private static final long serialVersionUID = 4443733457430282382L;
    private static final String COMMAND = "user/mobile/verify/get";
    public static final String TAG = "DataHttpGetVerifyCode";

    private static final String MOBILE = "mobile";
    private static final String TYPE = "type";

    public String mPhoneNumber;
    /**
     * Sent unchanged as the type parameter; if left null, string concatenation puts the text null
     * into the entity, and the same holds for mPhoneNumber.
     */
    public String mType;

    public DataHttpGetVerifyCode() {
        super(COMMAND);
    }

    @Override
    public String getEntity() {
        String mEntity = super.getEntity() + "&" + TYPE + "=" + mType + "&" + MOBILE + "="
                + mPhoneNumber;
        HelperLog.i(TAG, "签名前entity：" + mEntity);
        mEntity = getEncodeEntity(mEntity);
        HelperLog.i(TAG, "签名后entity：" + mEntity);
        return mEntity;
    }

    @Override
    public int setResponse(String response) {
        HelperLog.i(TAG, "setResponse:" + response);

        try {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(person.getString("errorCode"));

            if(mErrorCode != 0){
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if(eMsgId != null) {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                }else {
                    mErrorMsg = person.getString("msg");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure also overwrites mErrorCode with -1, so callers that only inspect
            // mErrorCode still see the failure.
            mErrorCode = -1;
            return -1;
        }
        // Returns 0 once the response is parsed. A parse failure sets mErrorCode to -1 and
        // returns -1 above.
        return 0;
    }
}
