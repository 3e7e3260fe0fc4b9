/*
 * Builds the user/password/modify request and parses its reply. The old and the new password each
 * go through encodeAES128ExOther and are appended, old first, and the result is passed to
 * getEncodeEntity. The entity is logged before and after that step. setResponse returns 0 once the
 * JSON parses, leaving the outcome in mErrorCode and mErrorMsg, and returns -1 on any exception.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpModifyUserPassword extends DataHttpIn {

	private static final String TAG = "DataHttpModifyUserPassword";
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "user/password/modify";
	private static final String OLD_PSW = "oldPassword";
	private static final String NEW_PSW = "newPassword";

	public String mOldPassword;
	public String mNewPassword;
    public String mUserId;
	public DataHttpModifyUserPassword() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		// These use encodeAES128ExOther, not the encodeAES128Ex that the mailbox request applies
		// to its password.
		String  mEntity = super.getEntity() + "&" + OLD_PSW + "=" + encodeAES128ExOther(mOldPassword)
				+ "&" + NEW_PSW + "=" + encodeAES128ExOther(mNewPassword);
		HelperLog.i("ModifyPsw", "加密前：" + mEntity);
		mEntity = getEncodeEntity(mEntity);

		HelperLog.i("ModifyPsw", "加密后：" + mEntity);
		return mEntity;
	}

	@Override
	public int setResponse(String response) {
		HelperLog.i("DataHttpModifyUserPassword", "setResponse:" + response);
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

			// A non-zero code still returns 0 below, so success must be judged from mErrorCode.
			mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			if (mErrorCode != 0) {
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
