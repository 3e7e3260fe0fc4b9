package com.branoro.ai.appliances.datas;

import org.json.JSONObject;

/** Registers a mobile account with the code sent to it; the password goes out as its SHA-256. */
public class DataHttpUserPhoneRegist extends DataHttpOut {
	private static final long serialVersionUID = 721551717580641406L;

	private static final String COMMOND = "user/mobile/register";

	public String mPhoneNumber;
	public String mVerifyCode;
	public String mNickname;
	public String mPassword;
	public String mUserId;

	public DataHttpUserPhoneRegist() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&mobile=" + mPhoneNumber + "&verifyCode=" + mVerifyCode + "&nickname=" + mNickname + "&password=" + encodeSHA256(mPassword));
	}

	@Override
	protected void setResult(JSONObject result) throws Exception {
		mUserId = result.getString("userId");
	}
}
