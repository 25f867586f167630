/*
 * Support-library activity base that exposes itself as the public mContext field.
 */
package com.brivezo.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class ActivityBase extends FragmentActivity {
	public Context mContext = this;
}
