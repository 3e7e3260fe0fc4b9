/*
 * Sends a home group id and a user id to homegroup/member/delete and records the server's verdict.
 * getEntity appends homegroupId and userId to the base body and encodes it. setResponse sets
 * mErrorCode and, for a nonzero code, mErrorMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
* @Title: DataHttpDeleteMember.java 
* @Package com.branoro.ai.appliances.datas 
* @Description: 删除成员
* 
*/
public class DataHttpDeleteMember extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "homegroup/member/delete";

	private static final String HOME_ID = "homegroupId";
	private static final String USER_ID = "userId";
	
	public String mHomeId;
	public String mUserId;

	public DataHttpDeleteMember() {
		super(COMMOND);
	}
	
	@Override
	public String getEntity() {
		String mEntity = super.getEntity();
		mEntity += "&" + HOME_ID + "=" + mHomeId;
		mEntity += "&" + USER_ID + "=" + mUserId;

		return getEncodeEntity(mEntity);
	}
	
	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			this.mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			// A nonzero errorCode still returns 0. -1 is returned only when parsing throws, for
			// instance on a non-object reply or a non-numeric errorCode.
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(this.mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(
							eMsgId);
				} else {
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
