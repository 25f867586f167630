/*
 * Returns to the homepage activity, copying any given extras onto the intent.
 */
package com.brivezo.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivezo.ui.ActivityHomepager;

public class ActivityController {
	public static void returnHomepager(Context context, Bundle extras) {
		Intent intent = new Intent(context, ActivityHomepager.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// An existing homepage instance is reused: activities above it close and it receives the
		// intent through onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
