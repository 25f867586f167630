/*
 * AlertDialog builder subclass that adds nothing to the platform builder.
 */
package com.brivezo.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class BrivezoAlertDialog {
	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
