/*
 * Sends homegroupId and accept beside the session fields. accept goes out as given, so callers
 * pass the text 1 or 0. getEncodeEntity sorts and signs the pairs.
 */
package com.branoro.ai.appliances.datas;

/** Answers an invitation into a home (accept 1 or 0). */
public class DataHttpMemberResponse extends DataHttpIn {
	private static final long serialVersionUID = 740767747779590912L;

	private static final String COMMOND = "homegroup/member/add/response";

	public String mHomeId;
	public String mAccept;
	public String mUserId;

	public DataHttpMemberResponse() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&homegroupId=" + mHomeId + "&accept=" + mAccept);
	}
}
