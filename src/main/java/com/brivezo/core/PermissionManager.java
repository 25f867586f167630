/*
 * Thin wrappers over the platform runtime-permission calls on Context and Activity.
 */
package com.brivezo.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionManager {
	/**
	 * True only if every permission is granted, stopping at the first denied one; an empty array
	 * gives true.
	 */
	public static boolean hasSelfPermission(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static boolean shouldRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
