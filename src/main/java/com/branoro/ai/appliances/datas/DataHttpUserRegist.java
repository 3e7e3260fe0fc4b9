/*
 * Sends email, nickname and the password's SHA-256, sorted and signed. On a successful reply, the
 * userId lands in mUserId.
 */
package com.branoro.ai.appliances.datas;

import org.json.JSONObject;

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
	protected void setResult(JSONObject result) throws Exception {
		// A reply without userId makes getString throw, so setResponse returns -1 and mUserId
		// stays null.
		mUserId = result.getString("userId");
	}
}
