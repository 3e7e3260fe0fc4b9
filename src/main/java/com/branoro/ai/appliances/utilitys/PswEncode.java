package com.branoro.ai.appliances.utilitys;

import com.branoro.ai.appliances.datas.DataHttpMain;

/** The login password as the account manager sends and stores it: its SHA-256 in hex. */
public class PswEncode {

	public static String encodePsw(String password) {
		return DataHttpMain.encodeSHA256(password);
	}
}
