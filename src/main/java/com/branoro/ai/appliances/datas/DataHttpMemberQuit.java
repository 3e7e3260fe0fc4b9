/*
 * Sends only homegroupId beside the base and session fields, sorted and signed by getEncodeEntity.
 * A null id goes out as the text null.
 */
package com.branoro.ai.appliances.datas;

/** Leaves a home. */
public class DataHttpMemberQuit extends DataHttpIn {
	private static final long serialVersionUID = 741533527591226023L;

	private static final String COMMOND = "homegroup/member/quit";

	public String mHomeId;
	public String mUserId;
	public String mAccept;

	public DataHttpMemberQuit() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&homegroupId=" + mHomeId);
	}
}
