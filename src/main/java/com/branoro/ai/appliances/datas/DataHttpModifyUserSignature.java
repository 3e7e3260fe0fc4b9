/*
 * Sends a signature change to the same user/info/modify command that the nickname request uses,
 * with "signature" as the parameter. The reply is parsed into mErrorCode and, on a non-zero code,
 * mErrorMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpModifyUserSignature extends DataHttpIn {

	private static final long serialVersionUID = -8651169705811938841L;
	private static final String COMMOND = "user/info/modify";
	private static final String SIGATURE = "signature";

	public String mSignature;

	public DataHttpModifyUserSignature() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		String mEntity = super.getEntity();
		// A null mSignature is sent as the text "signature=null".
		mEntity += "&" + SIGATURE + "=" + mSignature;
		return getEncodeEntity(mEntity);
	}

	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			mErrorCode = Integer.valueOf(json.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if(eMsgId != null){
					mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
				}else{
					mErrorMsg = json.getString("msg");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			HelperLog.i("DataHttpModifyUserSignature", "Remote Response:"
					+ response);
		}
		return 0;
	}
}
