/*
 * Requests the current user's profile and copies each field of the JSON result into public string
 * fields. getEntity adds no parameters of its own; it sends only the base entity from the
 * superclass, encoded by getEncodeEntity. setResponse sets mErrorCode first and then fills either
 * the profile fields or an error message. The raw reply is logged in every case from the finally
 * block.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetUserInfo extends DataHttpIn {
    private static final String COMMOND = "user/info/get";
    private static final long serialVersionUID = 8635932489095860424L;

    public String mUserId;

    public String mNickname;

    public String mMobile;

    public String mEmail;

    public String mSex;

    public String mAge;

    public String mAddress;

    public String mPhone;

    public String mRegistTime;

    public String mProfilePicUrl;

    public String mSignature;

    public DataHttpGetUserInfo() {
        super(COMMOND);
    }

    @Override
    public String toString() {

        return new StringBuffer().append("DataHttpGetUserInfo<").append("mUserId:").append(mUserId)
                .append(",mNickname:").append(mNickname).append(",mMobile:").append(mMobile)
                .append(",mEmail:").append(mEmail).append(",mSex:").append(mSex).append(",mAge:")
                .append(mAge).append(",mSex:").append(mSex).append(",mAddress:").append(mAddress)
                .append(",mPhone:").append(mPhone).append(",mRegistTime:").append(mRegistTime)
                .append(",mProfilePicUrl:").append(mProfilePicUrl).append(",mSignature:")
                .append(mSignature).append(super.toString()).append(">").toString();
    }

    private static final String TAG = "DataHttpGetUserInfo";

    @Override
    public String getEntity() {

        String mEntity = super.getEntity();
        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response) {
        // -1 only when parsing throws; a non-zero server errorCode still yields 0.
        int errorCode = -1;

        try {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject json = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(json.getString("errorCode"));

            if (mErrorCode == 0) {
                JSONObject mResult = json.getJSONObject("result");

                mUserId = mResult.getString("id");
                mNickname = mResult.getString("nickname");

                // mobile and email are optional; every other profile key is read with getString,
                // so a missing one throws, leaves the fields read so far set, and makes the method
                // return -1.
                if (mResult.has("mobile")) {
                    mMobile = mResult.getString("mobile");
                }
                if (mResult.has("email")) {
                    mEmail = mResult.getString("email");
                }

                mSex = mResult.getString("sex");
                mAge = mResult.getString("age");
                mAddress = mResult.getString("address");
                mPhone = mResult.getString("phone");
                mRegistTime = mResult.getString("registerTime");
                mProfilePicUrl = mResult.getString("profilePicUrl");
                mSignature = mResult.getString("signature");

            } else {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (eMsgId != null) {
                    // The resource lookup is guarded on its own: if it throws a
                    // NullPointerException, that exception is swallowed, mErrorMsg stays
                    // unchanged, and the method still returns 0.
                    try {
                        mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    mErrorMsg = json.getString("msg");
                }
            }

            errorCode = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the full reply text always reaches the log.
            HelperLog.i(TAG, "Remote Response:" + response);
        }
        return errorCode;
    }

}
