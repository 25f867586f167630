/*
 * Application entry that sets up preferences before any screen runs and holds process-wide refresh
 * flags.
 */
package com.brivezo.app;

import android.app.Application;

import com.brivezo.core.Preferences;

public class MovieApp extends Application {
	/**
	 * Only the last of these flags is initialised to true.
	 */
	public static boolean sRefreshMembercardList, sRefreshOrderList, sNeedCinemaWhenBindMembercard = true;

	@Override
	public void onCreate() {
		super.onCreate();
		Preferences.init(this);
	}

	public static boolean isSelectedCity() {
		return Preferences.get("city", "").length() > 0;
	}
}
