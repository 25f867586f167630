/*
 * Same screen as registration, but submitting sends a password reset with the phone, hashed
 * password and code.
 */
package com.brivezo.ui;

import com.brivezo.net.query.Query;

public class ActivityFindPassword extends ActivityRegister {
	@Override
	void submit(String phone, String md5Password, String validcode) {
		Query.UserQuery.resetPassword(mContext, phone, md5Password, validcode, this);
	}
}
