/*
 * Asks the server for a device model, given an encrypted serial and a device type, using the
 * app-id flow. getPostParams calls getSign first, and through getParamMap that stamps the request
 * and encrypts the access token and serial in place. The posted fields are then those stored
 * values plus the sign. On success the callback gets a Bundle holding "model". Otherwise it gets
 * the error code, with msg when the reply carries one, under REQUEST_MODEL_FAILED.
 */
package com.branoro.ai.binddevice.sdk.datas.protocol;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BuildParams;
import com.branoro.ai.binddevice.sdk.datas.ThirdOpenBindInfo;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdModelGetHttpRequest extends BaseThirdHttpRequest {
    private String encryptedSn;
    private String deviceType;

	public ThirdModelGetHttpRequest(ThirdOpenBindInfo mibi, String encryptSN, String deviceType) {
		super(mibi);
        this.encryptedSn = encryptSN;
        // deviceType is sent exactly as given, with none of the Utils.getDeviceType conversion the
        // bind requests apply.
        this.deviceType = deviceType;
	}


    @Override
    public void setResponse(String response, BindCallBack<Bundle> callBack) {
        Bundle resultBundle = new Bundle();
        JSONObject responseJson;
        try {
            responseJson = new JSONObject(response);
            String errorCode = responseJson.getString("errorCode");
            if (errorCode.equals(BindErrorCode.OK.getContent())) {
                // "result" must be JSON object text containing "model". Otherwise the
                // JSONException branch reports PARSE_HTTP_RESPONSE_FAILED.
                responseJson = new JSONObject(responseJson.getString("result"));
                String model = responseJson.getString("model");
                resultBundle.putString("model", model);
                LogUtil.d(TAG, "request model success : model = " + model);

                callBack.onSuccess(resultBundle);
            } else {
                // Raw-text check: if "msg" is absent everywhere, the failure is reported without a msg.
                if (response.contains("msg")) {
                    // If "msg" appears only elsewhere in the text, e.g. inside a value, this
                    // throws, and the failure is reported as a parse error instead of
                    // REQUEST_MODEL_FAILED.
                    String msg = responseJson.getString("msg");
                    resultBundle.putString("errorCode", errorCode);
                    resultBundle.putString("msg", msg);
                    LogUtil.e(TAG, "request model failed : errorCode = " + errorCode + " ; msg = " + msg);
                    Utils.callOnFailure(callBack, BindErrorCode.REQUEST_MODEL_FAILED, resultBundle);
                } else {
                    resultBundle.putString("errorCode", errorCode);
                    LogUtil.e(TAG, "request model failed : errorCode = " + errorCode);
                    Utils.callOnFailure(callBack, BindErrorCode.REQUEST_MODEL_FAILED, resultBundle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure carries errorCode "-1" and the exception text as msg.
            resultBundle.putString("errorCode", "-1");
            resultBundle.putString("msg", e.toString());
            Utils.callOnFailure(callBack, BindErrorCode.PARSE_HTTP_RESPONSE_FAILED, resultBundle);
        }
    }

    @Override
	protected Map<String, String> getParamMap() {
		Map<String, String> params = new HashMap<>();
		// mAccessToken is replaced by its ciphertext, and getPostParams posts this encrypted
		// value.
		mAccessToken = Encrypt(mAccessToken);
		params.put("accessToken", mAccessToken);
		params.put("appId", mAppId);

		mStamp = getStamp();
        params.put("stamp", mStamp);
        encryptedSn = Encrypt(encryptedSn);
        params.put("physicalId", encryptedSn);

        params.put("deviceType", deviceType);


		return params;
	}

	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		// Called before the fields are read, because through getParamMap it fills mStamp and
		// replaces encryptedSn with its ciphertext.
		String sign = getSign();

        params.put("accessToken", mAccessToken);
        params.put("appId", mAppId);
        params.put("stamp", mStamp);

        params.put("physicalId", encryptedSn);

        params.put("deviceType", deviceType);

        params.put("sign", sign);

		LogUtil.d(TAG, "request : " + params.toString());
		return params;
	}

	@Override
	public String getHost() {
		return BuildParams.getThirdModelGetHost();
	}

	@Override
	public String getURI() {
		return BuildParams.getThirdModelGetURI();
	}

	@Override
	public String getURL() {
		return BuildParams.getThirdModelGetURL();
	}

	@Override
	public String toString() {
		return super.toString() + "mEncryptSN='" + encryptedSn + '\'' +
                ", mDeviceType='" + deviceType;
	}
}
