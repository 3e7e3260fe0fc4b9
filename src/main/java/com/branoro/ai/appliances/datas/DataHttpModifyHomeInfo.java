package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/** Changes a home's name and description. */
public class DataHttpModifyHomeInfo extends DataHttpIn {
	private static final long serialVersionUID = 241310710096423046L;

	private static final String COMMOND = "homegroup/info/modify";

	public String mHomeId;
	public String mName;
	public String mDescription;

	public DataHttpModifyHomeInfo() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&homegroupId=" + mHomeId + "&name=" + mName + "&des=" + mDescription);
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
