package com.branoro.ai.appliances.datas;

/** An account signed in through JD: the JD id and names beside the app account's fields. */
public class DataJDAcount extends DataAcount {
	private static final long serialVersionUID = 8123377469405817740L;

	public String mJDAccount;
	public String mJDpassword;

	public DataJDAcount() {
	}

	public DataJDAcount(String jdUid, String jdNickname, String userName, String mail, String password) {
		mJDUid = jdUid;
		mJDNickname = jdNickname;
		mJDAccount = userName;
		mUserName = userName;
		mUserMail = mail;
		mJDpassword = password;
		mUserPsw = password;
	}
}
