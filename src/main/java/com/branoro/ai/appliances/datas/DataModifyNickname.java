/*
 * Plain holder of a user id and new nickname; unlike its neighbours it extends no base class.
 */
package com.branoro.ai.appliances.datas;

/**
 * 修改昵称Data
 * 
 */
public class DataModifyNickname {

	/**
	 * 昵称
	 */
	public String mNickname; 
	
	/**
	 * 用户id
	 */
	public String mUserid;
	
	public DataModifyNickname(String userid, String nickname) {
		mUserid = userid;
		mNickname = nickname;
	}
}
