/*
 * Starts Bugly crash reporting with the id from resources, skipping it when that string is empty.
 */
package com.brivezo.core;

import android.content.Context;

import com.brivezo.ui.R;
import com.tencent.bugly.Bugly;

public class Configurators {
	public static void init(Context context) {
		String buglyAppId = context.getString(R.string.bugly_app_id);
		if (buglyAppId.length() > 0) {
			Bugly.init(context.getApplicationContext(), buglyAppId, false);
		}
	}
}
