package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

/**
 * Carries a home ID and a user ID, both stored exactly as passed to its only constructor.
 */
public class DataGetRoleInfo extends Data {
	private static final long serialVersionUID = 2591535058796601085L;
	public String mHomeId;
	public String mUserId;
	public DataGetRoleInfo(String homeid, String userid) {
		mHomeId = homeid;
		mUserId = userid;
	}

}
