/*
 * Sends a nickname change to user/info/modify and parses the reply. getEntity adds the nickname
 * after the inherited body and then applies getEncodeEntity. setResponse sets mErrorCode and, for
 * a non-zero code, fills mErrorMsg from a local string resource or from the server's "msg".
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpModifyUserNickname extends DataHttpIn {
	private static final long serialVersionUID = -8651169705811938841L;
	private static final String COMMOND = "user/info/modify";
	private static final String NICK_NAME = "nickname";
	public String mNickname;

	public DataHttpModifyUserNickname() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		String mEntity = super.getEntity();
		// mNickname is appended as-is, so a null field is sent as "nickname=null".
		mEntity += "&" + NICK_NAME + "=" + mNickname;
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
			HelperLog.i("DataHttpModifyUserNickname", "Remote Response:"
					+ response);
		}

		return 0;
	}
}
