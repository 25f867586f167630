/*
 * Signs a user in with phone number and password, prefilling the phone that last logged in
 * successfully. Login starts from the login button or the keyboard done action and must pass local
 * checks. It then sends the phone and an MD5 hash of the password, with this activity as listener.
 * onLoginFinished closes the progress dialog and, on success, saves the phone and returns
 * RESULT_OK. Registration and password reset are started for a result, and their success also
 * closes this screen with RESULT_OK.
 */
package com.brivezo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.brivezo.app.ActivityBaseCommonTitle;
import com.brivezo.core.Preferences;
import com.brivezo.core.UMeng;
import com.brivezo.core.UserManager;
import com.brivezo.net.query.Query;
import com.brivezo.util.MD5;
import com.brivezo.util.Progress;
import com.brivezo.util.VerifyUtil;

/**
 * 登录
 */
public class ActivityLogin extends ActivityBaseCommonTitle implements View.OnClickListener,
		UserManager.IOnLoginListener {
	private EditText phoneInput;
	private EditText passwordInput;
	private Button loginButton;
	private LinearLayout forgotPasswordLayout;
	private LinearLayout registerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		phoneInput = (EditText) findViewById(R.id.et_input1);
		// 处理软键盘完成事件
		passwordInput = (EditText) findViewById(R.id.et_input2);
		// Returning false leaves the done action unconsumed, so the keyboard's default handling
		// still runs after submitLogin.
		passwordInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitLogin();
				}

				return false;
			}
		});

		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		forgotPasswordLayout = (LinearLayout) findViewById(R.id.ll_forget_password);
		forgotPasswordLayout.setOnClickListener(this);
		registerLayout = (LinearLayout) findViewById(R.id.ll_new_registration);
		registerLayout.setOnClickListener(this);

		// 登录框预留上次登录的手机号
		String lastInputPhone = Preferences.get("login_last_input_phone", "");
		phoneInput.setText(lastInputPhone);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing on every resume means the password field is empty when the user comes back from
		// registration or reset.
		passwordInput.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:// 登录
			submitLogin();
			break;
		case R.id.ll_forget_password:// 忘记密码
			Intent resetPwdIntent = new Intent(mContext, ActivityFindPassword.class);
			startActivityForResult(resetPwdIntent, 1002);
			break;
		case R.id.ll_new_registration:// 注册
			Intent registerIntent = new Intent(this, ActivityRegister.class);
			startActivityForResult(registerIntent, 1001);
			break;
		}
	}

	/**
	 * 提交登录请求
	 */
	final void submitLogin() {
		// The checks short-circuit left to right: phone first, then empty password, then the
		// length check with 6. Only the first failing rule reacts.
		if (VerifyUtil.isPhoneEnable(mContext, phoneInput)
				&& !VerifyUtil.isPasswordEmpty(mContext, passwordInput, "请输入密码")
				&& !VerifyUtil.isPasswordLess(mContext, 6, passwordInput)) {
			// 登录
			UMeng.event(mContext, "event_login");
			Progress.showProgress(mContext, "登录中...");
			// The login query receives only the MD5 hash; the plain text stays in the field until
			// the next resume clears it.
			Query.UserQuery.login(mContext, getInputPhone(), 
					MD5.makeMd5(passwordInput.getText().toString()), this);
		}
	}

	private String getInputPhone() {
		return phoneInput.getText().toString();
	}

	@Override
	public void onLoginFinished(boolean success) {
		Progress.dismissProgress(mContext);

		// On failure only the progress dialog is closed; the phone is not saved and the screen
		// stays open.
		if (success) {
			// 保存最后登录手机号
			Preferences.put("login_last_input_phone", getInputPhone());
			performBack(Activity.RESULT_OK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1001 is registration and 1002 is password reset, matching onClick; any other result code
		// leaves this screen open.
		if (requestCode == 1001 || requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				// 注册或找回密码成功
				performBack(Activity.RESULT_OK);
			}
		}
	}
}
