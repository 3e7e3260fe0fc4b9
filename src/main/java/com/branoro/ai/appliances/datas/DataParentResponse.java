/*
 * Holds the home id, member id and access value returned from the parent UI.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

/**
 * 父UI返回
 * 
 */
public class DataParentResponse extends Data {

	private static final long serialVersionUID = -2138685194559446857L;

	/**
	 * 家的id
	 */
	public String mHomeId;

	/**
	 * 成员id
	 */
	public String mMemberId;

	/**
	 * 权限
	 */
	public String mAccess;

	public DataParentResponse() {
		super();
	}

	/**
	 * The second argument, named userid, is stored in mMemberId.
	 */
	public DataParentResponse(String homeid, String userid,
			String access) {
		this.mHomeId = homeid;
		this.mMemberId = userid;
		this.mAccess = access;
	}
}
