/*
 * Input checks for forms that toast a message when a check fails. isPhoneEnable returns true on
 * valid input, while the other three return true on failure.
 */
package com.brivezo.util;

import android.content.Context;
import android.widget.EditText;

public class VerifyUtil {
	public static boolean isPhoneEnable(Context context, EditText input) {
		// The whole text must be 1 followed by ten digits: 10000000000 passes, 20000000000 fails.
		return !fails(context, !input.getText().toString().matches("1\\d{10}"), "请输入正确的手机号");
	}

	public static boolean isPasswordEmpty(Context context, EditText input, String tip) {
		return fails(context, input.length() == 0, tip);
	}

	public static boolean isPasswordLess(Context context, int min, EditText input) {
		return fails(context, input.length() < min, "密码不能少于" + min + "位");
	}

	public static boolean isValidcodeEmpty(Context context, EditText input) {
		return fails(context, input.length() == 0, "请输入验证码");
	}

	/**
	 * Toasts the tip only when failed is true, then returns failed unchanged.
	 */
	private static boolean fails(Context context, boolean failed, String tip) {
		if (failed) {
			ToastUtil.showShort(context, tip);
		}
		return failed;
	}
}
