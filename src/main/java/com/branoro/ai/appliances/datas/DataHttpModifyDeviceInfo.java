package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/** Changes an appliance's name and description. */
public class DataHttpModifyDeviceInfo extends DataHttpIn {
	private static final long serialVersionUID = 856491628711916691L;

	private static final String COMMOND = "appliance/info/modify";

	public String mDeviceId;
	public String mDeviceName;
	public String mDeviceDes;

	public DataHttpModifyDeviceInfo() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&applianceId=" + mDeviceId + "&applianceName=" + mDeviceName + "&applianceDes=" + mDeviceDes);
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
