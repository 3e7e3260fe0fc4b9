package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/** Asks to join a home. */
public class DataHttpMemberJoin extends DataHttpIn {
	private static final long serialVersionUID = 293561687657433603L;

	private static final String COMMOND = "homegroup/member/join/send";

	public String mHomeId;

	public DataHttpMemberJoin() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&homegroupId=" + mHomeId);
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
