/*
 * Stores the user name in preferences and declares the callback for login-style requests.
 */
package com.brivezo.core;

public class UserManager {
	public interface IOnLoginListener {
		void onLoginFinished(boolean success);
	}

	public static String getUserName() {
		return Preferences.get("user_name", "");
	}

	public static void setUserName(String userName) {
		Preferences.put("user_name", userName);
	}
}
