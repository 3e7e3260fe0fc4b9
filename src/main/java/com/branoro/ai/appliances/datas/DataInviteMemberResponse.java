package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

/** The invitee's answer to an invitation into a home: accept 1, refuse 0. */
public class DataInviteMemberResponse extends Data {
	private static final long serialVersionUID = 3362178024571238617L;

	public String mHomeId;
	public int mAccess;
	/** The account of the parent who invited. */
	public String mMemberId;

	public DataInviteMemberResponse(String homeId, int access, String parentAccount) {
		mHomeId = homeId;
		mAccess = access;
		mMemberId = parentAccount;
	}
}
