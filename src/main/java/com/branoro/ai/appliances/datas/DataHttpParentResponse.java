/*
 * Sends a reply to a homegroup join request to homegroup/member/join/response. It carries
 * homegroupId, userId and accept. setResponse records errorCode, maps a non-zero code to a
 * message, and returns -1 only when parsing fails.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpParentResponse extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "homegroup/member/join/response";
	private static final String HOME_ID = "homegroupId";
	private static final String USER_ID = "userId";
	private static final String ACCEPT = "accept";
	public String mHomeId;
	public String mUserId;
    public String mAccept;
    
	public DataHttpParentResponse() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		// The three values are appended in a fixed order and are not escaped. mAccept is sent as
		// whatever string the caller set, and a null field becomes "null".
		String mEntity = super.getEntity() + "&" + HOME_ID + "=" + mHomeId + "&"
				+ USER_ID + "=" + mUserId + "&" + ACCEPT + "=" + mAccept;
		return getEncodeEntity(mEntity);
	}

	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);

			JSONObject json = (JSONObject) jsonParser.nextValue();

			// errorCode is read as a string and parsed. A value that is not an integer throws and
			// ends in -1.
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
		}
		return 0;
	}

}
