/*
 * Sends homegroupId with the session fields. Once sorted, the pairs run format, homegroupId,
 * language, sessionId, src, stamp, followed by the sign.
 */
package com.branoro.ai.appliances.datas;

/** Asks to join a home. */
public class DataHttpMemberJoin extends DataHttpIn {
	private static final long serialVersionUID = 293561687657433603L;

	private static final String COMMOND = "homegroup/member/join/send";

	public String mHomeId;

	public DataHttpMemberJoin() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&homegroupId=" + mHomeId);
	}
}
