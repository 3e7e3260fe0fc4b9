/*
 * Builds the request body for user/email/modify and reads its JSON reply. getEntity appends the
 * password, passed through encodeAES128Ex, and the new address as plain text after the inherited
 * body, then runs the whole string through getEncodeEntity. setResponse sets mErrorCode and, for a
 * non-zero code, mErrorMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpModifyUserMailbox extends DataHttpIn {
	private static final String TAG = "DataHttpModifyUserMailbox";
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "user/email/modify";
	private static final String PASSWORD = "password";
	private static final String NEW_EMAIL = "newEmail";

	public String mPassword;
	public String mNewMail;
    public String mUserId;
	public DataHttpModifyUserMailbox() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		// Never write the plain password to the log
		HelperLog.e(TAG, " mPassword = " + (mPassword == null ? "null" : "***"));
		// The parameters are appended before getEncodeEntity runs, so they are part of what it
		// processes. Java string concatenation turns a null mNewMail into the text
		// "newEmail=null".
		String mEntity = super.getEntity() + "&" + PASSWORD + "="
				+ encodeAES128Ex(mPassword) + "&" + NEW_EMAIL + "=" + mNewMail;
		HelperLog.i("ModifyEmail", "签名前：" + mEntity);
		mEntity = getEncodeEntity(mEntity);
		HelperLog.i("ModifyEmail", "签名后：" + mEntity);
		return mEntity;
	}

	/**
	 * Returns 0 whenever the reply parses, even if errorCode is non-zero, so callers must check
	 * mErrorCode. Any exception returns -1: a top-level value that is not an object, a missing
	 * key, or a code that Integer.valueOf cannot parse.
	 */
	@Override
	public int setResponse(String response) {
		HelperLog.i("ModifyEmail", "setResponse：" + response);
		try {
				JSONTokener jsonParser = new JSONTokener(response);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
				if (mErrorCode != 0) {
					// A code known to HttpErrorCodeUtil becomes a local string resource. Otherwise
					// the server's own "msg" text is kept.
					Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				    if(eMsgId != null){
				    	mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
				    }else{
				   	  mErrorMsg = jsonObj.getString("msg");
				    }					
				}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} 
		return 0;
	}
}
