/*
 * Shows a message dialog with one positive button wired to the given click listener.
 */
package com.brivezo.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
	public static void showDialog(Context context, String message, String button,
			DialogInterface.OnClickListener listener) {
		new BrivezoAlertDialog.Builder(context).setMessage(message).setPositiveButton(button, listener).show();
	}
}
