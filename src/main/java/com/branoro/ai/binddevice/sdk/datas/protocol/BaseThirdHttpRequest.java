/*
 * Gives app-id request types the same signing pattern as the session-based base, with no session
 * id. Here encryption and decryption are keyed by the app key alone. Failures are logged and yield
 * null rather than an exception.
 */
package com.branoro.ai.binddevice.sdk.datas.protocol;

import com.huawei.ihap.common.encryption.SecurityUtils;
import com.branoro.ai.binddevice.sdk.datas.ThirdOpenBindInfo;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

abstract public class BaseThirdHttpRequest extends BaseHttpPostRequest {

	public BaseThirdHttpRequest(ThirdOpenBindInfo mibi) {
		mAccessToken = mibi.mAccessToken;
		mAppId = mibi.mAppId;
		mAppKey = mibi.mAppKey;
		mSrc = mibi.mSrc;

		LogUtil.d(TAG, "create request : " + toString());
	}

	protected String getSign() {
		String sign = null;
		try {
			// While the sign is computed, getParamMap() runs and stores the stamp and encrypted
			// values that getPostParams then posts.
			sign = SecurityUtils.requestSign(getHost(), getURI(), getParamMap(), mAppKey);
		} catch (com.huawei.ihap.common.encryption.SecurityException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "sign failed : " + e.toString());
		}
		return sign;
	}

	protected String Encrypt(String data) {
		String result = null;
		try {
			result = SecurityUtils.encrypt(data, mAppKey);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "AES128 encrypt failed : " + e.toString());
		}

		return result;
	}

	protected String Decrypt(String data) {

		String result = null;
		try {
			// The token request uses this to recover the access token from its reply; a failure
			// gives null.
			result = SecurityUtils.decrypt(data, mAppKey);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "AES128 decrypt failed : " + e.toString());
		}

		return result;
	}
}
