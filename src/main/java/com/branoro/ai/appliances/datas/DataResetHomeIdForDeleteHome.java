/*
 * Carries a home id and user id, plus a home list that neither constructor sets, so it stays null
 * until assigned.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

import java.util.ArrayList;

public class DataResetHomeIdForDeleteHome extends Data {
	private static final long serialVersionUID = 1L;
	public String mHomeId;
	public String mUserId;
	public ArrayList<DataHome> mArrHomeList;
	public DataResetHomeIdForDeleteHome() {
	}
	public DataResetHomeIdForDeleteHome(String homeid, String userid) {
		this.mHomeId = homeid;
		this.mUserId = userid;
	}

}
