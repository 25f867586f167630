/*
 * Inflates a layout without a parent, so its root's layout parameters from XML are not applied.
 */
package com.brivezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtil {
	public static View inflate(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
