package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/** Answers an invitation into a home (accept 1 or 0). */
public class DataHttpMemberResponse extends DataHttpIn {
	private static final long serialVersionUID = 740767747779590912L;

	private static final String COMMOND = "homegroup/member/add/response";

	public String mHomeId;
	public String mAccept;
	public String mUserId;

	public DataHttpMemberResponse() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&homegroupId=" + mHomeId + "&accept=" + mAccept);
	}

	@Override
	public int setResponse(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			mErrorCode = Integer.valueOf(json.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				mErrorMsg = eMsgId != null ? MideaApplication.getApplication().getString(eMsgId) : json.optString("msg");
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
}
