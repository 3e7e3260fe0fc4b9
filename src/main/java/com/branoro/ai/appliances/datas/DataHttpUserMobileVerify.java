package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/** Checks the code sent to a mobile number; the answer's resetId allows a new password. */
public class DataHttpUserMobileVerify extends DataHttpOut {
	private static final long serialVersionUID = 113322793041580504L;

	private static final String COMMOND = "user/mobile/verify";

	public String mMobileNumber;
	public String mVerifyCode;
	public String mResetId;

	public DataHttpUserMobileVerify() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&mobile=" + mMobileNumber + "&verifyCode=" + mVerifyCode);
	}

	@Override
	public int setResponse(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			mErrorCode = Integer.valueOf(json.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				mErrorMsg = eMsgId != null ? MideaApplication.getApplication().getString(eMsgId) : json.optString("msg");
			} else {
				JSONObject result = json.getJSONObject("result");
				mResetId = result.getString("resetId");
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
}
