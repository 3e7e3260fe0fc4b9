package com.branoro.ai.appliances.datas;

import org.json.JSONObject;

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
	protected void setResult(JSONObject result) throws Exception {
		mResetId = result.getString("resetId");
	}
}
