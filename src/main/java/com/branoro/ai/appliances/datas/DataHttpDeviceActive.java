/*
 * Activates a device into a home group through appliance/active and keeps the id the server
 * assigns. getEntity encrypts the serial and the refer serial with the inherited encodeAES128,
 * adds the other fields, and signs the body with getEncodeEntity. setResponse reads result.Id on
 * success and converts it with Util.decToHexString into mDeviceID; on failure it fills mErrorMsg.
 * toString lists every field for logs.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.Util;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
* @Title: DataHttpDeviceActive.java 
* @Package com.branoro.ai.appliances.datas 
* @Description: 激活设备
* 
*/
public class DataHttpDeviceActive extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "appliance/active";

	private static final String HOME_ID = "homegroupId";
	private static final String DEVICE_SN = "applianceSn";
	private static final String DEVICE_NAME = "applianceName";
	private static final String DEVICE_TYPE = "applianceType";
	private static final String DEVICE_DESCRIPTION = "applianceDes";
	private static final String DEVICE_REFER_SN = "referSn";
	private static final String DEVICE_SUB_TYPE = "modelNumber";	
	
	public String mDeviceSn;
	public String mHomeId;
	public String mDeviceName;
	public byte mDeviceType;
	public short mDeviceSubType;
	public String mDeviceDescription;
	public String mReferSn;
	public String mDeviceStatus = "";
	/**
	 * Starts empty and stays empty unless a successful reply is parsed.
	 */
	public String mDeviceID = "";
	public String mSSID;
	
	public DataHttpDeviceActive() {
		super(COMMOND);
	}
	
	@Override
	public String getEntity () {
		String mEntity = super.getEntity();
		String strSnNew = encodeAES128(mDeviceSn);
		mEntity += "&" + DEVICE_SN + "=" + strSnNew;
		mEntity += "&" + HOME_ID + "=" + mHomeId;
		mEntity += "&" + DEVICE_NAME + "=" + mDeviceName;
		// The byte type is sent as a 0x-prefixed hex string, while the short subtype below goes
		// out as plain decimal via String.valueOf, so 12 becomes modelNumber=12.
		mEntity += "&" + DEVICE_TYPE + "=" + "0x" + Util.byteToHexString(mDeviceType);
		mEntity += "&" + DEVICE_DESCRIPTION + "=" + mDeviceDescription;
		// The other text fields are appended unescaped, so a null one is sent as the text null.
		mEntity += "&" + DEVICE_REFER_SN + "=" + encodeAES128(mReferSn);
		mEntity += "&" + DEVICE_SUB_TYPE + "=" + String.valueOf(mDeviceSubType);
		
		String retString = getEncodeEntity(mEntity);
		
		HelperLog.i("DeviceActive", "带签名的体：" + retString);

		return retString;
	}
	
	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			this.mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			// result.Id is read only on errorCode 0; the log lines label the value as 10 before
			// conversion and 16 after it.
			if (mErrorCode == 0) {
				JSONObject jsonResult = jsonObj.getJSONObject("result");
				mDeviceID = jsonResult.getString("Id");
				HelperLog.i("DeviceActive", "10:" + mDeviceID);
				mDeviceID = Util.decToHexString(mDeviceID);
				HelperLog.i("DeviceActive", "16:" + mDeviceID);
			} else {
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
			// Unlike the server-error path, an exception also sets mErrorCode to -1, so callers
			// that read mErrorCode see a failure even when the reply could not be parsed.
			mErrorCode = -1;
			return -1;
		} finally {
			// The finally block logs the raw reply and mDeviceID on every outcome, including after
			// the return -1 above.
			HelperLog.i("DeviceActive", "Remote Response:" + response);
			HelperLog.i("DeviceActive", "mDeviceID=" + mDeviceID);
		}
		return 0;
	}
	
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("DataHttpDeviceActive<");
		stringBuffer.append("mDeviceSn:").append(mDeviceSn);
		stringBuffer.append(",mHomeId:").append(mHomeId);
		stringBuffer.append(",mDeviceName:").append(mDeviceName);
		stringBuffer.append(",mDeviceType:").append(mDeviceType);
		stringBuffer.append(",mDeviceDescription:").append(mDeviceDescription);
		stringBuffer.append(",mReferSn:").append(mReferSn);
		stringBuffer.append(",mDeviceStatus:").append(mDeviceStatus);
		stringBuffer.append(",mDeviceSubType:").append(mDeviceSubType);
		stringBuffer.append(",mDeviceID:").append(mDeviceID);
		stringBuffer.append(",mSSID:").append(mSSID);
		stringBuffer.append(super.toString());
		stringBuffer.append(">");
		return stringBuffer.toString();
	}
}
