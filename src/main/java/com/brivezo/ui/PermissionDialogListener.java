/*
 * Positive-button handler for the loading screen's permission rationale dialog. It requests
 * ActivityLoading.PERMISSIONS with code 8, and ActivityLoading.onRequestPermissionsResult handles
 * the result.
 */
package com.brivezo.ui;

import android.content.DialogInterface;

import com.brivezo.core.PermissionManager;

class PermissionDialogListener implements DialogInterface.OnClickListener {
	
	final ActivityLoading activity;
	
	PermissionDialogListener(ActivityLoading activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		PermissionManager.requestPermission(activity, ActivityLoading.PERMISSIONS, 8);
	}
}
