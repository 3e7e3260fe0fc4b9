/*
 * Carries the mobile number, server reset id and new password for a password reset.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

/**
 * 重设密码Data
 * 
 */
public class DataMobileRestPassord extends DataPhrase {

	private static final long serialVersionUID = 43480323217906072L;

	/**
	 * 手机号
	 */
	public String mMobile;

	/**
	 * 后台返回的重设id
	 */
	public String mResetId;

	/**
	 * 密码
	 */
	public String mPassword;

	public DataMobileRestPassord(String mobile, String resetid, String password) {
		this.mMobile = mobile;
		this.mResetId = resetid;
		this.mPassword = password;
	}

	public DataMobileRestPassord() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints the mobile number but only whether the reset id and password are null, e.g.
		// "mMobile: ..., mResetId null ?: false, mPassword null ?: false", so neither value
		// appears in the text.
		StringBuilder builder = new StringBuilder();
		builder.append("mMobile: ").append(mMobile).append(", mResetId null ?: ")
				.append(mResetId == null).append(", mPassword null ?: ")
				.append(mPassword == null);
		return builder.toString();
	}
}
