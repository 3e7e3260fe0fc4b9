/*
 * Builds and parses a device-bind request for the app-id flow. getPostParams calls getSign first.
 * That runs getParamMap, which sets mStamp and replaces mAccessToken, encryptedSn and sn with
 * their app-key encrypted forms. The post then copies those stored values and adds the sign.
 * setResponse gives the callback a Bundle with virtualId, plus thirdModel when the server returns
 * it, or else an error code and message.
 */
package com.branoro.ai.binddevice.sdk.datas.protocol;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BuildParams;
import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.ThirdOpenBindInfo;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBindDeviceHttpRequest extends BaseThirdHttpRequest {

	private String sn;
    private String encryptedSn;
    private String deviceType;
    private String deviceName;
    /**
     * Set from the device sub type as text and always sent, unlike the session-based bind, which
     * can leave it out.
     */
    private String modelNumber;

	public ThirdBindDeviceHttpRequest(ThirdOpenBindInfo mibi, String encryptSN, Device device) {
		super(mibi);
		this.sn = device.getSn();
        this.encryptedSn = encryptSN;
        this.deviceType = Utils.getDeviceType(device.getDeviceType());
        this.deviceName = device.getDeviceName();
        this.modelNumber = String.valueOf(device.getDeviceSubType());
	}

    @Override
    public void setResponse(String response, BindCallBack<Bundle> callBack) {
        Bundle resultBundle = new Bundle();
        JSONObject responseJson;
        try {
            responseJson = new JSONObject(response);
            // A reply without errorCode throws here and is reported as PARSE_HTTP_RESPONSE_FAILED
            // with code "-1". Any code other than BindErrorCode.OK's content goes to
            // REQUEST_BIND_FAILED.
            String errorCode = responseJson.getString("errorCode");
            if (errorCode.equals(BindErrorCode.OK.getContent())) {
                responseJson = new JSONObject(responseJson.getString("result"));
                // Unlike the session-based bind, the id is read from the "virtualId" key.
                String virtualId = responseJson.getString("virtualId");
                resultBundle.putString("virtualId", virtualId);
                LogUtil.d(TAG, "request bind success : virtualId = " + virtualId);


                // thirdModel is optional: when it is absent, the success Bundle simply lacks that
                // key instead of the parse failing.
                if (responseJson.has("thirdModel")) {
                    String model = responseJson.getString("thirdModel");
                    resultBundle.putString("thirdModel", model);
                    LogUtil.d(TAG, "request bind success : thirdModel = " + model);
                }

                callBack.onSuccess(resultBundle);
            } else {
                // Raw-text check: with no "msg" anywhere the failure carries only the error code, and "msg" text
                // without the key ends as a parse failure.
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
            resultBundle.putString("errorCode", "-1");
            resultBundle.putString("msg", e.toString());
            Utils.callOnFailure(callBack, BindErrorCode.PARSE_HTTP_RESPONSE_FAILED, resultBundle);
        }
    }

    @Override
	protected Map<String, String> getParamMap() {
		Map<String, String> params = new HashMap<>();
		// The access token itself is encrypted and the field overwritten, so from here on
		// mAccessToken holds ciphertext; toString still masks it.
		mAccessToken = Encrypt(mAccessToken);
		params.put("accessToken", mAccessToken);
		params.put("appId", mAppId);

		// The stamp is stored so the posted value equals the signed one.
		mStamp = getStamp();
        params.put("stamp", mStamp);
        encryptedSn = Encrypt(encryptedSn);
        params.put("physicalId", encryptedSn);

        sn = Encrypt(sn);
		params.put("referPhysicalId", sn);
        params.put("modelNumber", modelNumber);
        params.put("deviceType", deviceType);
        params.put("deviceName", deviceName);

		return params;
	}

	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		// Order matters here: this call fills mStamp and the encrypted fields read below. Without
		// it first, the stamp would be null and the token and serials would be posted unencrypted.
		String sign = getSign();

        params.put("accessToken", mAccessToken);
        params.put("appId", mAppId);
        params.put("stamp", mStamp);

        params.put("physicalId", encryptedSn);
        params.put("referPhysicalId", sn);
        params.put("modelNumber", modelNumber);
        params.put("deviceType", deviceType);
        params.put("deviceName", deviceName);

        // The sign is not part of the signed map; it is appended last.
        params.put("sign", sign);

		LogUtil.d(TAG, "request : " + params.toString());
		return params;
	}

	@Override
	public String getHost() {
		return BuildParams.getThirdBindRequestHost();
	}

	@Override
	public String getURI() {
		return BuildParams.getThirdBindRequestURI();
	}

	@Override
	public String getURL() {
		return BuildParams.getThirdBindRequestURL();
	}

	@Override
	public String toString() {
		return super.toString() + "mSN='" + sn + '\'' +
                ", mEncryptSN='" + encryptedSn + '\'' +
                ", mDeviceType='" + deviceType + '\'' +
                ", mDeviceName='" + deviceName;
	}
}
