/*
 * Builds the appliance/delete request for one device and records the server's verdict in the
 * inherited mErrorCode and mErrorMsg. getEntity converts the device id with Util.hexToDecString
 * before appending it and signing the body through getEncodeEntity. setResponse only reads the
 * error fields, and toString dumps the request state for logging.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.Util;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
* @Title: DataHttpDeleteDevice.java 
* @Package com.branoro.ai.appliances.datas 
* @Description: 删除设备
* 
*/
public class DataHttpDeleteDevice extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String TAG = "DataHttpDeleteDevice";
	private static final String COMMOND = "appliance/delete";

	private static final String DEVICE_ID = "applianceId";
	
	public String mDeviceId;
	public String mHomeId;
	
	public DataHttpDeleteDevice() {
		super (COMMOND);
	}
	
	@Override
	public String getEntity() {
		String mEntity = super.getEntity();
		// mDeviceId must be set before this call; mHomeId is not sent by this request.
		String ids = Util.hexToDecString(mDeviceId);
		mEntity += "&" + DEVICE_ID + "=" + ids;
		
		return getEncodeEntity(mEntity);
	}
	
	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			this.mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			// A return of 0 means the reply parsed, not that the delete succeeded. A nonzero
			// errorCode is reported only through mErrorCode and mErrorMsg, using the app's
			// localized text when HttpErrorCodeUtil maps the code and the server's msg otherwise.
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
			HelperLog.log(TAG, "setResponse", e.getMessage());
			return -1;
		}
		return 0;
	}
	
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("DataHttpDeleteDevice<");
		stringBuffer.append("mDeviceId:").append(mDeviceId);
		stringBuffer.append(",mErrorCode:").append(mErrorCode);
		stringBuffer.append(",mErrorMsg:").append(mErrorMsg);
		stringBuffer.append(",mSessionId:").append(sSessionId);
		stringBuffer.append(super.toString());
		stringBuffer.append(">");
		return stringBuffer.toString();
	}
}
