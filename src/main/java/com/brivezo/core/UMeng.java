/*
 * Records a named analytics event through MobclickAgent.
 */
package com.brivezo.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMeng {
	public static void event(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
