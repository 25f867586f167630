/*
 * Treats null and zero-length strings as empty.
 */
package com.brivezo.util;

public class TextUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
