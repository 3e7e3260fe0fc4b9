/*
 * Carries a mobile number and verification code for registration or password reset, plus a reset
 * id.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

/**
 * 验证手机号Data(注册或者重设密码)
 * 
 */
public class DataMobileVerify extends DataPhrase {

	private static final long serialVersionUID = 1741449857024104771L;

	/**
	 * 手机号
	 */
	public String mMobileNumber;

	/**
	 * 验证码
	 */
	public String mVerifyCode;

	/**
	 * 重设后返回的resetId(用于重设密码)
	 */
	public String mResetId;

	/**
	 * Leaves mResetId null; it has to be set separately.
	 */
	public DataMobileVerify(String mobilenum, String verifycode) {
		this.mMobileNumber = mobilenum;
		this.mVerifyCode = verifycode;
	}

	public DataMobileVerify() {

	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Includes the verification code in the output but leaves out mResetId.
		builder.append("mMobileNumber: ").append(mMobileNumber).append(", mVerifyCode: ").append(mVerifyCode);
		return builder.toString();
	}
}
