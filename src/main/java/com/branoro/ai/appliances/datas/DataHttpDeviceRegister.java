/*
 * Registers a device serial through appliance/register and keeps the applianceId the server
 * returns. The serial can be passed to the constructor or set on mSn later, but it must be set
 * before getEntity runs. getEntity encrypts the serial with encodeAES128, appends it to the base
 * body, logs the body and signs it with getEncodeEntity. setResponse logs the reply, reads
 * result.applianceId on errorCode 0, and otherwise fills mErrorMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 请求设备注册所需要的参数
 *         
 */
public class DataHttpDeviceRegister extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046249L;
	private static final String TAG = "DataHttpDeviceRegister";
	private static final String COMMOND = "appliance/register";

	private static final String DEVICE_SN = "applianceSn";
	
	public String mSn;
	/**
	 * Stays null until a successful reply is parsed, and is stored exactly as the server sends it,
	 * with no hex conversion.
	 */
	public String applianceId;
	
	public DataHttpDeviceRegister() {
		super(COMMOND);
	}
	
	public DataHttpDeviceRegister(String deviceSn) {
		super(COMMOND);
		mSn = deviceSn;
	}
	
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("DataHttpDeviceRegister<");
		stringBuffer.append("mSn:").append(mSn);
		stringBuffer.append(",applianceId:").append(applianceId);
		stringBuffer.append(super.toString());
		stringBuffer.append(">");
		return stringBuffer.toString();
	}
	
	@Override
	public String getEntity() {
		String sn = encodeAES128(mSn);
		String mEntity = super.getEntity();
		mEntity += "&" + DEVICE_SN + "=" + sn;
		HelperLog.log(TAG, "getEntity", "mEntity ==  " + mEntity);
		return getEncodeEntity(mEntity);
	}
	
	@Override
	public int setResponse(String response) {
		HelperLog.log(TAG, "setResponse", "DataHttpDeviceRegister setResponse:" + response);
		HelperLog.log(TAG, "setResponse", "mSn=" + mSn);
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			// A return of 0 covers both success and a server-side error, so callers must also test
			// mErrorCode.
			this.mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			HelperLog.log(TAG, "setResponse", "mErrorCode=" + mErrorCode);
			if (mErrorCode == 0) {
				JSONObject json = jsonObj.getJSONObject("result");
				applianceId = json.getString("applianceId");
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
			return -1;
		}
		return 0;
	}
	
}
