package com.branoro.ai.appliances.utility;

import java.util.regex.Pattern;

/** Input checks of the forms: e-mail, mobile number, names. */
public class RegularManager {

	private static final Pattern MAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	/** A mainland mobile number: 11 digits starting with 1. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** Letters (Chinese included), digits, underscore, hyphen and inner spaces. */
	private static final Pattern NAME = Pattern.compile("^[\\p{L}\\p{N}_\\-]+( +[\\p{L}\\p{N}_\\-]+)*$");

	public static boolean checkMailRegular(String text) {
		return text != null && MAIL.matcher(text).matches();
	}

	public static boolean checkMobileNumber(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	public static boolean checkName(String text) {
		return text != null && NAME.matcher(text).matches();
	}
}
