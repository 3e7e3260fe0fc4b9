package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/** Sets a new password with the resetId of DataHttpUserMobileVerify. */
public class DataHttpUserMobileResetPassword extends DataHttpOut {
	private static final long serialVersionUID = 396798226366062721L;

	private static final String COMMOND = "user/password/mobile/reset";

	public String mMobileNumber;
	public String mResetId;
	public String mPassword;

	public DataHttpUserMobileResetPassword() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&mobile=" + mMobileNumber + "&resetId=" + mResetId + "&password=" + encodeSHA256(mPassword));
	}

	@Override
	public int setResponse(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			mErrorCode = Integer.valueOf(json.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				mErrorMsg = eMsgId != null ? MideaApplication.getApplication().getString(eMsgId) : json.optString("msg");
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
}
