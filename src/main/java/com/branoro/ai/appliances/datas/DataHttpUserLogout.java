/*
 * Sends just the base fields and the session id, sorted and signed. No result is read from the
 * reply.
 */
package com.branoro.ai.appliances.datas;

/** Ends the session. */
public class DataHttpUserLogout extends DataHttpIn {
	private static final long serialVersionUID = 488921771244360990L;

	private static final String COMMOND = "user/logout";


	public DataHttpUserLogout() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity());
	}
}
