/*
 * Sends homegroupId to homegroup/password/email/reset. setResponse returns 0 without reading the
 * reply, so no error code is recorded here.
 */
package com.branoro.ai.appliances.datas;

public class DataHttpResetHomePassword extends DataHttpIn {

	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "homegroup/password/email/reset";
	private static final String HOME_ID = "homegroupId";
	public String mHomeId;

	public DataHttpResetHomePassword() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		String mEntity = super.getEntity() + "&" + HOME_ID + "=" + mHomeId;
		return getEncodeEntity(mEntity);
	}

	@Override
	public int setResponse(String response) {
		return 0;
	}
}
