/*
 * Sends "msg" to push/failed/back, the same command and parameter as DataHttpPushFailedBack. This
 * class also parses the reply into mErrorCode and mErrorMsg, returning -1 only when parsing
 * throws.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpPushFailedReturn extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "push/failed/back";
	private static final String PUSH_MSG = "msg";

	public String mMsg;

	public DataHttpPushFailedReturn() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		String mEntity = super.getEntity()+ "&" + PUSH_MSG + "=" + mMsg;
		return getEncodeEntity(mEntity);

	}

	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

			// A non-zero code still leads to a return of 0, so callers read mErrorCode to tell
			// success from failure.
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
