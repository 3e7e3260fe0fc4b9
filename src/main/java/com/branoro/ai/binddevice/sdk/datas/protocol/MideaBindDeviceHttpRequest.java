/*
 * Builds and parses a session-based device-bind request. The constructors copy serials, type, name
 * and home group from the device and bind info. getPostParams first calls getSign, whose call into
 * getParamMap stamps the request and replaces sn and encryptedSn with their encrypted forms. It
 * then posts those same stored fields plus the sign. setResponse gives the callback a Bundle:
 * virtualId on success, or an error code with an optional msg on failure.
 */
package com.branoro.ai.binddevice.sdk.datas.protocol;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BuildParams;
import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.MideaBindInfo;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MideaBindDeviceHttpRequest extends BaseMideaHttpRequest {

	private String sn;
	private String encryptedSn;
	private String deviceType;
	private String deviceName;
	private String homeGroupId;
	private String modelNumber;
	/**
	 * Defaults to true, so the three-argument constructor always sends modelNumber; only the
	 * four-argument constructor can turn it off.
	 */
	private boolean isActive = true;

	public MideaBindDeviceHttpRequest(MideaBindInfo mibi, String encryptSN, Device device) {
		super(mibi);
		this.homeGroupId = mibi.mHomeGroupId;
		this.sn = device.getSn();
		this.encryptedSn = encryptSN;
		this.deviceType = Utils.getDeviceType(device.getDeviceType());
		this.deviceName = device.getDeviceName();
		// The sub type is turned into text with String.valueOf, e.g. 3 is sent as "3".
		this.modelNumber = String.valueOf(device.getDeviceSubType());
		LogUtil.d(TAG, "create : " + toString());
	}

	public MideaBindDeviceHttpRequest(MideaBindInfo mibi, String encryptSN, Device device, boolean isActive) {
		super(mibi);
		this.homeGroupId = mibi.mHomeGroupId;
		this.sn = device.getSn();
		this.encryptedSn = encryptSN;
		this.deviceType = Utils.getDeviceType(device.getDeviceType());
		this.deviceName = device.getDeviceName();
		this.isActive = isActive;
		// When inactive, modelNumber stays null, and both getParamMap and getPostParams leave the
		// key out entirely.
		if (isActive) {
			this.modelNumber = String.valueOf(device.getDeviceSubType());
		}
		LogUtil.d(TAG, "create : " + toString());
	}

	@Override
	public void setResponse(String response, BindCallBack<Bundle> callBack) {
		Bundle resultBundle = new Bundle();
		JSONObject responseJson;
		try {
			LogUtil.d(TAG, "response = " + response);
			responseJson = new JSONObject(response);
			String errorCode = responseJson.getString("errorCode");
			if (errorCode.equals(BindErrorCode.OK.getContent())) {
				// "result" is read as a string and parsed again, so it must be JSON object text. A
				// missing key, or text that is not an object, throws and ends as
				// PARSE_HTTP_RESPONSE_FAILED.
				responseJson = new JSONObject(responseJson.getString("result"));
				// The server returns the bound id under "Id"; the caller receives it as
				// "virtualId".
				String virtualId = responseJson.getString("Id");
				resultBundle.putString("virtualId", virtualId);
				LogUtil.d(TAG, "request bind success : virtualId = " + virtualId);

				callBack.onSuccess(resultBundle);
			} else {
				// This checks the raw text, not the key. With no "msg" anywhere, the failure carries only
				// the error code. With "msg" text but no such key, getString throws and it ends as a parse
				// failure.
				if (response.contains("msg")) {
					String msg = responseJson.getString("msg");
					resultBundle.putString("errorCode", errorCode);
					resultBundle.putString("msg", msg);
					LogUtil.e(TAG, "request bind failed : errorCode = " + errorCode + " ; msg = " + msg);
					Utils.callOnFailure(callBack, BindErrorCode.REQUEST_BIND_FAILED, resultBundle);
				} else {
					resultBundle.putString("errorCode", errorCode);
					LogUtil.e(TAG, "request bind failed : errorCode = " + errorCode);
					Utils.callOnFailure(callBack, BindErrorCode.REQUEST_BIND_FAILED, resultBundle);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "parse json failed : " + e.toString());
			// A parse failure reports errorCode "-1" with the exception text as msg, under
			// PARSE_HTTP_RESPONSE_FAILED.
			resultBundle.putString("errorCode", "-1");
			resultBundle.putString("msg", e.toString());
			Utils.callOnFailure(callBack, BindErrorCode.PARSE_HTTP_RESPONSE_FAILED, resultBundle);
		}
	}

	@Override
	protected Map<String, String> getParamMap() {
		Map<String, String> params = new HashMap<>();

		params.put("src", mSrc);
		params.put("sessionId", mSessionId);
		params.put("format", "2");
		// The stamp is taken at signing time and kept, so getPostParams posts exactly the signed
		// value.
		mStamp = getStamp();
		params.put("stamp", mStamp);

		// sn is overwritten with its ciphertext, so getPostParams and toString see the encrypted
		// value. If Encrypt fails, null is signed and posted.
		sn = Encrypt(sn);
		params.put("referSn", sn);
		encryptedSn = Encrypt(encryptedSn);
		params.put("applianceSn", encryptedSn);
		params.put("homegroupId", homeGroupId);
		params.put("applianceName", deviceName);
		params.put("applianceType", deviceType);
		if (isActive) {
			params.put("modelNumber", modelNumber);
		}

		return params;
	}

	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		// This must run before the fields are read, because getSign calls getParamMap, which sets
		// mStamp and encrypts sn and encryptedSn. Putting it after the puts would post a null
		// stamp and plain serials.
		String sign = getSign();


		params.put("src", mSrc);
		params.put("sessionId", mSessionId);
		params.put("format", "2");
		params.put("stamp", mStamp);

		params.put("referSn", sn);
		params.put("applianceSn", encryptedSn);
		params.put("homegroupId", homeGroupId);
		params.put("applianceName", deviceName);
		params.put("applianceType", deviceType);
		if (isActive) {
			params.put("modelNumber", modelNumber);
		}
		params.put("sign", sign);

		LogUtil.d(TAG, "request : " + params.toString());
		return params;
	}

	@Override
	public String getHost() {
		return BuildParams.getMideaBindRequestHost();
	}

	@Override
	public String getURI() {
		return BuildParams.getMideaBindRequestURI();
	}

	@Override
	public String getURL() {
		return BuildParams.getMideaBindRequestURL();
	}

	@Override
	public String toString() {
		return super.toString() + "mSN='" + sn + '\'' +
				", isActive='" + isActive + '\'' +
				", mEncryptSN='" + encryptedSn + '\'' +
				", mDeviceType='" + deviceType + '\'' +
				", mDeviceName='" + deviceName + '\'' +
				", mHomeGroupId='" + homeGroupId;
	}

}
