/*
 * Exchanges a thirdUid value for an access token. The thirdUid is encrypted with the app key and
 * signed together with appId, src and a fresh stamp. getPostParams calls getSign first so those
 * stored values exist, then posts them with the sign. On success, the token in the reply is
 * decrypted with the app key and handed back under "accessToken".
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

public class ThirdTokenHttpRequest extends BaseThirdHttpRequest {
    private String thirdUid;
	public ThirdTokenHttpRequest(ThirdOpenBindInfo mibi, String thirdUid) {
		super(mibi);
        this.thirdUid = thirdUid;
	}

    @Override
    protected Map<String, String> getParamMap() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", mAppId);
        params.put("src", mSrc);
        mStamp = getStamp();
        params.put("stamp", mStamp);
        // thirdUid is overwritten with its ciphertext, which is the value getPostParams posts and
        // toString prints.
        thirdUid = Encrypt(thirdUid);
        params.put("thirdUId", thirdUid);
        return params;
    }

    public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
        // getSign runs getParamMap, so it must come before the puts that read mStamp and the
        // encrypted thirdUid.
        String sign = getSign();

        params.put("appId", mAppId);
        params.put("src", mSrc);
        params.put("stamp", mStamp);

        params.put("thirdUId", thirdUid);

        params.put("sign", sign);
		LogUtil.i(TAG, "request : " + params.toString());
		return params;
	}

    @Override
	public String getHost() {
		return BuildParams.getThirdRequestTokenHost();
	}

    @Override
	public String getURI() {
		return BuildParams.getThirdRequestTokenURI();
	}

    @Override
	public String getURL() {
		return BuildParams.getThirdRequestTokenURL();
	}

    @Override
	public void setResponse(String response, BindCallBack<Bundle> callBack) {
		LogUtil.d(TAG, "get response ： " + response);
		Bundle resultBundle = new Bundle();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(response);
			String errorCode = responseJson.getString("errorCode");
			if (errorCode.equals(BindErrorCode.OK.getContent())) {
				// A success reply must carry "result" with an "accessToken" string. Otherwise the
				// JSONException branch reports PARSE_HTTP_RESPONSE_FAILED.
				responseJson = new JSONObject(responseJson.getString("result"));
				String token = responseJson.getString("accessToken");
                LogUtil.d(TAG, "request token success : token =" + token);
                // The token arrives encrypted. Decrypt returns null on failure, and that null is
                // still passed to onSuccess.
                token = Decrypt(token);
				resultBundle.putString("accessToken", token);

				callBack.onSuccess(resultBundle);
			} else {
				// This is the same raw-text test as the other requests: with no "msg" anywhere,
				// the failure carries only the error code, under REQUEST_TOKEN_FAILED.
				if (response.contains("msg")) {
					String msg = responseJson.getString("msg");
					resultBundle.putString("errorCode", errorCode);
					resultBundle.putString("msg", msg);
					LogUtil.e(TAG, "request token failed : errorCode = " + errorCode + " ; msg = " + msg);
					Utils.callOnFailure(callBack, BindErrorCode.REQUEST_TOKEN_FAILED, resultBundle);
				} else {
					resultBundle.putString("errorCode", errorCode);
					LogUtil.e(TAG, "request token failed : errorCode = " + errorCode);
					Utils.callOnFailure(callBack, BindErrorCode.REQUEST_TOKEN_FAILED, resultBundle);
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
    public String toString() {
        return super.toString() + "mThirdUid='" + thirdUid;
    }
}
