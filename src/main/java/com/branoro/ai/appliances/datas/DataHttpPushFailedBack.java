/*
 * Sends "msg" to push/failed/back. setResponse ignores the reply and always returns 0, so
 * mErrorCode and mErrorMsg are never set by this class.
 */
package com.branoro.ai.appliances.datas;

public class DataHttpPushFailedBack extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "push/failed/back";
	private static final String MESSAGE = "msg";

	public String mMsg;

	public DataHttpPushFailedBack() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		String mEntity = super.getEntity() + "&" + MESSAGE + "=" + mMsg;
		return getEncodeEntity(mEntity);
	}

	@Override
	public int setResponse(String response) {
		return 0;
	}
}
