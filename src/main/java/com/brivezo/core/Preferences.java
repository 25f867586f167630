/*
 * Static access to one private preferences file that stores string values.
 */
package com.brivezo.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	private static SharedPreferences preferences;

	/**
	 * Must run before get or put; MovieApp.onCreate calls it.
	 */
	public static void init(Context context) {
		preferences = context.getSharedPreferences("brivezo", Context.MODE_PRIVATE);
	}

	public static String get(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void put(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
