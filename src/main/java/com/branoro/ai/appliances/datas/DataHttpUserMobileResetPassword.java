/*
 * Sends the mobile number, the resetId and the new password as a single plain SHA-256, unlike
 * login's loginId-salted hash. getEncodeEntity sorts and signs all of them.
 */
package com.branoro.ai.appliances.datas;

/** Sets a new password with the resetId of DataHttpUserMobileVerify. */
public class DataHttpUserMobileResetPassword extends DataHttpOut {
	private static final long serialVersionUID = 396798226366062721L;

	private static final String COMMOND = "user/password/mobile/reset";

	public String mMobileNumber;
	public String mResetId;
	public String mPassword;

	public DataHttpUserMobileResetPassword() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&mobile=" + mMobileNumber + "&resetId=" + mResetId + "&password=" + encodeSHA256(mPassword));
	}
}
