/*
 * Asks appliance/active/status/get whether a device serial of a given type is activated. On
 * success it copies the activation status and the home group's id, number and name from the result
 * object into public string fields. getEntity appends the serial and type to the base body before
 * encoding, and setResponse parses the reply.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpDeviceActiveQuery extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "appliance/active/status/get";

	private static final String DEVICE_SN = "applianceSn";
	private static final String DEVICE_TYPE = "applianceType";
	public String mDeviceSn;
	public String mDeviceType;
	public ArrayList<DataHome> mHomeList = null;
	
	public String mActiveStatus;
	public String mHomegroupId;
	public String mHomegroupName;
	public String mHomegroupNumber;
	
	public DataHttpDeviceActiveQuery() {
		super(COMMOND);
	}
	
	@Override
	public String getEntity () {
		String mEntity = super.getEntity();
		// The serial is appended as given, without the encodeAES128 step that the register and
		// activate requests apply.
		mEntity += "&" + DEVICE_SN + "=" + mDeviceSn;
		mEntity += "&" + DEVICE_TYPE + "=" + mDeviceType;
		
		return getEncodeEntity(mEntity);
	}
	
	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			this.mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			// A nonzero code leaves the four result fields untouched and returns 0; a missing
			// result key throws and returns -1.
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(this.mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(
						eMsgId);
				} else {
					mErrorMsg = jsonObj.getString("msg");
				}
			} else {
				JSONObject mResult =  jsonObj.getJSONObject("result");
				mActiveStatus = mResult.getString("activeStatus");
				mHomegroupId = mResult.getString("homegroupId");
				mHomegroupNumber = mResult.getString("homegroupNumber");
				mHomegroupName = mResult.getString("homegroupName");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
}
