/*
 * Asks the server, through "user/get/email/active", about activation for the address in mEmail.
 * Callers set the public field before getEntity builds the signed entity. setResponse stores the
 * error code and, on failure, a localized or server message.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpUserActive extends DataHttpOut {
	private static final long serialVersionUID = 8760690122397887647L;
	private final static String COMMOND = "user/get/email/active";

	private final static String EMAIL = "email";

	public String mEmail;

	public DataHttpUserActive() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		// mEmail is appended as is, without URL encoding; a null field becomes the text "null".
		String mEntity = super.getEntity() + "&" + EMAIL + "=" + mEmail;

		return getEncodeEntity(mEntity);
	}

	/**
	 * 0 means the JSON was read; -1 means parsing failed or errorCode was missing or non-numeric.
	 */
	@Override
	public int setResponse(String responseString) {
		int result = -1;
		try {
			JSONTokener jsonParser = new JSONTokener(responseString);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			mErrorCode = Integer.valueOf(person.getString("errorCode"));
			if (mErrorCode != 0) { // request failed
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(eMsgId);								
				} else {
					mErrorMsg = person.getString("msg");					
				}
			}
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
