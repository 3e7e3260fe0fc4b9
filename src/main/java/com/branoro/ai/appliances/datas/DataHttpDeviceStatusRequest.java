/*
 * Fetches a device's status via appliance/status/get, sending only applianceId and reading back a
 * numeric status. The id can come from the constructor or be set later, as long as it is set
 * before getEntity builds and encodes the body.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
* @Title: DataHttpDeviceStatusRequest.java 
* @Package com.branoro.ai.appliances.datas 
* @Description: 设备状态获取类
* 
*/
public class DataHttpDeviceStatusRequest extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "appliance/status/get";

	private static final String DEVICE_ID = "applianceId";
	
	public String mDeviceId;
	public int mStatus;
	
	public DataHttpDeviceStatusRequest() {
		super(COMMOND);
	}
	
	public DataHttpDeviceStatusRequest(String deviceId) {
		super(COMMOND);
		mDeviceId = deviceId;
	}
	
	@Override
	public String getEntity() {
		String mEntity = super.getEntity();
		mEntity += "&" + DEVICE_ID + "=" + mDeviceId;
		
		return getEncodeEntity(mEntity);
	}
	
	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			mErrorCode = Integer.valueOf(json.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(this.mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(
						eMsgId);
				} else {
					mErrorMsg = json.getString("msg");
				}
			} else {
				// The status sits at the top level of the reply, not under result, and is parsed
				// from text to an int. A non-numeric value throws, so the call returns -1 and
				// mStatus keeps its previous value.
				mStatus = Integer.valueOf(json.getString("status"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
}
