/*
 * Gives session-based request types their signing and field encryption. The sign covers host, URI
 * and the subclass's parameter map, keyed by the app key. Encryption and decryption use both the
 * access token and the app key. Each helper logs a failure and returns null instead of throwing,
 * so a null sign or ciphertext passes on into the request.
 */
package com.branoro.ai.binddevice.sdk.datas.protocol;

import com.huawei.ihap.common.encryption.OppSecurityUtils;
import com.branoro.ai.binddevice.sdk.datas.MideaBindInfo;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

abstract public class BaseMideaHttpRequest extends BaseHttpPostRequest {
	protected String mSessionId;

	public BaseMideaHttpRequest(MideaBindInfo mibi) {
		mAccessToken = mibi.mAccessToken;
		mAppId = mibi.mAppId;
		mAppKey = mibi.mAppKey;
		mSrc = mibi.mSrc;
		mSessionId = mibi.mSessionId;

		LogUtil.d(TAG, "create request: " + toString());
	}

	protected String getSign() {
		String sign = null;
		try {
			// getParamMap() is evaluated here, so computing the sign also sets mStamp and swaps
			// the subclass's fields for their encrypted forms.
			sign = OppSecurityUtils.requestSign(getHost(), getURI(), getParamMap(), mAppKey);
		} catch (com.huawei.ihap.common.encryption.SecurityException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "sign failed : " + e.toString());
		}
		return sign;
	}

	protected String Encrypt(String data) {
		String result = null;
		try {
			result = OppSecurityUtils.formalEncrypt(data, mAccessToken, mAppKey);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "AES128 encrypt failed : " + e.toString());
		}

		return result;
	}

	protected String Decrypt(String data) {
		String result = null;
		try {
			result = OppSecurityUtils.formalDecrypt(data, mAccessToken, mAppKey);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "AES128 decrypt failed : " + e.toString());
		}
		return result;
	}

	@Override
	public String toString() {
		return super.toString() +
				"'mSessionId='" + mSessionId + "'";
	}
}
