/*
 * Carries the account and home number of a member quitting a home.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

/**
 * 退出成员
 * 
 */
public class DataMemberQuit extends DataPhrase {

	private static final long serialVersionUID = 9029647043288604131L;

	/**
	 * 应用账户
	 */
	public String mAcount;
	/**
	 * 家id
	 */
	public String mHomeNum;

	public DataMemberQuit() {

	}

	/**
	 * Stores both arguments as given; the no-argument form leaves both fields null.
	 */
	public DataMemberQuit(String acount, String homenum) {
		mAcount = acount;
		mHomeNum = homenum;
	}
}
