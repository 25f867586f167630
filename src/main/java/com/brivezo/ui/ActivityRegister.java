/*
 * Registration screen; the phone is validated before either button acts. The code button asks the
 * server for a verification code and starts a 60-second countdown on success. Submit validates
 * password and code, hashes the password and sends it with the phone. A successful login-style
 * reply closes the screen with RESULT_OK. submit is the hook the find-password subclass overrides.
 */
package com.brivezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivezo.app.ActivityBaseCommonTitle;
import com.brivezo.core.UserManager;
import com.brivezo.net.query.Query;
import com.brivezo.net.result.HttpResult;
import com.brivezo.net.wrapper.SimpleRespondListener;
import com.brivezo.util.MD5;
import com.brivezo.util.VerifyUtil;
import com.brivezo.widget.CountDownButton;

public class ActivityRegister extends ActivityBaseCommonTitle implements View.OnClickListener,
		CountDownButton.ICountDownListener, UserManager.IOnLoginListener {
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText validCodeInput;
	private CountDownButton validCodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		phoneInput = (EditText) findViewById(R.id.et_input1);
		passwordInput = (EditText) findViewById(R.id.et_input2);
		validCodeInput = (EditText) findViewById(R.id.et_input3);
		validCodeButton = (CountDownButton) findViewById(R.id.btn_validcode);
		// 60 seconds in total, ticking every second.
		validCodeButton.settingCountDown(60, 1);
		validCodeButton.setICountDownListener(this);
		validCodeButton.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!VerifyUtil.isPhoneEnable(mContext, phoneInput)) {
			return;
		}
		final String phone = phoneInput.getText().toString();
		if (v.getId() == R.id.btn_validcode) {
			// The countdown is keyed by phone, so another number may request at once. The same
			// number, still counting, gets a toast and its countdown display resumes.
			if (validCodeButton.checkCountDownContinued(phone)) {
				toastShort(R.string.tip_validcode_less);
				return;
			}
			Query.UserQuery.sendValidcode(mContext, phone, new SimpleRespondListener<Void>() {
				@Override
				public void onSuccess(Void data) {
					// The countdown starts only after the server accepts the request, so a failed
					// send can be retried immediately.
					validCodeButton.countDown(phone);
				}

				@Override
				public void onFailure(int errCode, String errMsg, HttpResult result) {
					toastShort(errMsg);
				}
			});
		} else if (!VerifyUtil.isPasswordEmpty(mContext, passwordInput, "请输入密码")
				&& !VerifyUtil.isPasswordLess(mContext, 6, passwordInput)
				&& !VerifyUtil.isValidcodeEmpty(mContext, validCodeInput)) {
			submit(phone, MD5.makeMd5(passwordInput.getText().toString()), validCodeInput.getText().toString());
		}
	}

	void submit(String phone, String md5Password, String validcode) {
		Query.UserQuery.register(mContext, phone, md5Password, validcode, this);
	}

	@Override
	public void onLoginFinished(boolean success) {
		if (success) {
			performBack(RESULT_OK);
		}
	}

	@Override
	public void onCountDown(long secondsLeft) {
		validCodeButton.setText(secondsLeft + "秒");
	}

	@Override
	public void onReset() {
		validCodeButton.setText("获取验证码");
	}
}
