/*
 * Relays a raw command string to a device through appliance/transparent/send and returns the
 * device's reply. getEntity logs the plain order and encrypts it with encodeAES128. It then
 * appends the device id, function id and encrypted order to the base body and signs it with
 * getEncodeEntity. On errorCode 0, setResponse reads result.reply and decrypts it with
 * decodeAES128 into mReply; a nonzero code fills mErrorMsg instead.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpDeviceTransparentSend extends DataHttpIn{
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String TAG = "DataHttpDeviceTransparentSend";
	private static final String COMMOND = "appliance/transparent/send";
	private static final String DEVICE_ID = "applianceId";
	private static final String FUNC_ID = "funId";
	private static final String ORDER = "order";
	/**
	 * Controls both the order encryption in getEntity and the reply decryption in setResponse, so
	 * the two stay symmetric.
	 */
	private static final boolean IS_ENCODE = true;// use AES-128 

	public String mDeviceID;
	public String mFunId;
	public String mOrder;
	public String mReply;

	public DataHttpDeviceTransparentSend() {
		super(COMMOND);
	}
	
	@Override
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("DataHttpDeviceTransparentSend<");
		stringBuffer.append("mDeviceID:").append(mDeviceID);
		stringBuffer.append(",mFunId:").append(mFunId);
		stringBuffer.append(",mOrder:").append(mOrder);
		stringBuffer.append(",mReply:").append(mReply);
		stringBuffer.append(super.toString());
		stringBuffer.append(">");
		return stringBuffer.toString();
	}
	
	@Override
	public String getEntity() {
		String strTemp = mOrder;
		HelperLog.i(TAG, "order : " + mOrder);
		if(IS_ENCODE)
		{
			strTemp = encodeAES128(strTemp);
		}
		String mEntity = super.getEntity();
		// Only the order is encrypted; the device and function ids are appended as plain text.
		mEntity += "&" + DEVICE_ID + "=" + mDeviceID;
		mEntity += "&" + FUNC_ID + "=" + mFunId;
		mEntity += "&" + ORDER + "=" + strTemp;
		return getEncodeEntity(mEntity);
	}
	
	@Override
	public int setResponse(String response) {
		HelperLog.i(TAG, "receive:" + response);
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(this.mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(
						eMsgId);
				} else {
					mErrorMsg = jsonObj.getString("msg");
				}
			} else {
				JSONObject jsonResult = jsonObj.getJSONObject("result");
				// A missing result or reply key throws and makes the call return -1, leaving
				// mReply as it was.
				String strTemp = jsonResult.getString("reply");
				if(IS_ENCODE)
				{
					mReply = decodeAES128(strTemp);
				}
				HelperLog.i(TAG, "reply : " + mReply);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

}
