/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes.
 */
package com.brivezo.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {
	public static String makeMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x pads to 32 characters, keeping leading zeros that BigInteger drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
