package com.branoro.ai.appliances.utility;

import java.security.MessageDigest;

/** MD5 digests as 32-digit hex strings. */
public class MD5Encoder {

	public static String encode32(String text) {
		return digest("MD5", text);
	}

	/** The text's digest by the named algorithm, as lower-case hex. */
	public static String digest(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
