/*
 * Null-safe emptiness and equality checks for strings.
 */
package com.branoro.ai.appliances.utilitys;

/** Null-safe string checks. */
public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	public static boolean equals(String a, String b) {
		// Two nulls count as equal; a null against any string does not.
		return a == null ? b == null : a.equals(b);
	}
}
