/*
 * Lenient JSON helpers: invalid text gives a null object, and reading an int from a null object or
 * a missing key gives 0.
 */
package com.brivezo.util;

import org.json.JSONObject;

public class ParseUtil {
	public static JSONObject parseJSONObject(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static int parseInt(JSONObject object, String key) {
		return object == null ? 0 : object.optInt(key);
	}
}
