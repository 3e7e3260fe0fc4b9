package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/** Registers an e-mail account; the password goes out as its SHA-256. */
public class DataHttpUserRegist extends DataHttpOut {
	private static final long serialVersionUID = 169861578011482483L;

	private static final String COMMOND = "user/email/register";

	public String mEmail;
	public String mNickname;
	public String mPassword;
	public String mUserId;

	public DataHttpUserRegist() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&email=" + mEmail + "&nickname=" + mNickname + "&password=" + encodeSHA256(mPassword));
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
				mUserId = result.getString("userId");
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
}
