/*
 * Keeps one progress dialog for the whole app in a static field. Showing another first dismisses
 * the current one. Dismissing when none is shown does nothing.
 */
package com.brivezo.util;

import android.app.ProgressDialog;
import android.content.Context;

public class Progress {
	private static ProgressDialog dialog;

	public static void showProgress(Context context) {
		showProgress(context, "请稍候...");
	}

	public static void showProgress(Context context, String message) {
		dismissProgress(context);
		dialog = ProgressDialog.show(context, null, message);
	}

	public static void dismissProgress(Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
