/*
 * Builds the user/password/email/reset request on DataHttpOut. The body is therefore the parent's
 * body, then appId=1000, then loginAccount and src, all passed through getEncodeEntity.
 * setResponse logs the reply and parses errorCode into mErrorCode and mErrorMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpResetPassword extends DataHttpOut {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "user/password/email/reset";
	private static final String LOGIN_ACOUNT = "loginAccount";
	private static final String SRC = "src";

	public String mLoginAcount;

	public DataHttpResetPassword() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		// src is always sent as 0, and a null mLoginAcount becomes "loginAccount=null".
		String mEntity = super.getEntity() + "&" + LOGIN_ACOUNT + "=" + mLoginAcount + "&"
				+ SRC + "=" + 0 ;
		return getEncodeEntity(mEntity);
	}

	@Override
	public int setResponse(String response) {
		HelperLog.i("ForgetPassword", "setResponse:" + response);
		try {
			JSONTokener jsonParser = new JSONTokener(response);

			JSONObject json = (JSONObject) jsonParser.nextValue();

			// Returns 0 after this even for a non-zero code. Only an exception while parsing gives
			// -1.
			mErrorCode = Integer.valueOf(json.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance()
						.getErrorMsg(mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(
							eMsgId);
				} else {
					mErrorMsg = json.getString("msg");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

}
