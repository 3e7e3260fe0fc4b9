package com.branoro.ai.appliances.datas;

/** A new e-mail for the account, confirmed with the account's password. */
public class DataModifyEmail {

	public String password;
	public String newMail;
	public String userId;

	public DataModifyEmail(String password, String newMail, String userId) {
		this.password = password;
		this.newMail = newMail;
		this.userId = userId;
	}
}
