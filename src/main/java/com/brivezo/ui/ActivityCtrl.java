/*
 * Static helpers that start screens, passing payloads under the extra_data key that the target
 * activities read back.
 */
package com.brivezo.ui;

import android.content.Context;
import android.content.Intent;

import com.brivezo.model.MemberCard;
import com.brivezo.model.data.PayOrderExtra;

public class ActivityCtrl {
	public static void gotoSimple(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void gotoPayProcessSuccess(Context context, PayOrderExtra extra) {
		context.startActivity(new Intent(context, ActivityPayProcessSuccess.class).putExtra("extra_data", extra));
	}

	public static void gotoChargeMembercard(Context context, MemberCard card) {
		// MemberCard is Serializable, so putExtra stores it as a Serializable extra.
		context.startActivity(new Intent(context, ActivityChargeMembercard.class).putExtra("extra_data", card));
	}
}
