/*
 * Sends the base fields, the session id, the home id and the invited login account, sorted and
 * signed by getEncodeEntity.
 */
package com.branoro.ai.appliances.datas;

/** Invites an account into a home. */
public class DataHttpInviteMember extends DataHttpIn {
	private static final long serialVersionUID = 468643212678737412L;

	private static final String COMMOND = "homegroup/member/add/send";

	public String mHomeId;
	public String mLoginAcount;

	public DataHttpInviteMember() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&homegroupId=" + mHomeId + "&loginAccount=" + mLoginAcount);
	}
}
