package com.branoro.ai.appliances.utilitys;

/** The pad and reset screens' name for PswEncode.encodePsw: the password as the app keeps it. */
public class PasswordEncryptor {

	public static String encrypt(String password) {
		return PswEncode.encodePsw(password);
	}
}
