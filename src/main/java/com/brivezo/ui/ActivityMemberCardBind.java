/*
 * Binds a membership card to the signed-in user in two requests: first a validation code is
 * requested for the card, then the card is bound with that code. Both steps check the same fields
 * in the same order. They include a chosen cinema only when MovieApp.sNeedCinemaWhenBindMembercard
 * is set. The code button counts down per user name, so a countdown still running for that user
 * blocks another request, and it is picked up again on resume. A cinema is chosen through
 * ActivityChooseCinema with request code 13. A successful bind sets the shared refresh flag and
 * returns RESULT_OK.
 */
package com.brivezo.ui;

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
import com.brivezo.app.MovieApp;
import com.brivezo.core.UserManager;
import com.brivezo.model.Cinema;
import com.brivezo.net.query.Query;
import com.brivezo.net.result.HttpResult;
import com.brivezo.net.wrapper.SimpleRespondListener;
import com.brivezo.util.Progress;
import com.brivezo.util.VerifyUtil;
import com.brivezo.widget.CountDownButton;

/**
 * 绑定会员卡
 */
public class ActivityMemberCardBind extends ActivityBaseCommonTitle implements View.OnClickListener,
		CountDownButton.ICountDownListener {
	private LinearLayout cinemaLayout;
	private Button cinemaButton;
	private EditText cardNumberInput;
	private EditText cardPasswordInput;
	private TextView userNameView;
	private EditText validCodeInput;
	CountDownButton validCodeButton;
	private Button bindButton;
	/**
	 * Null until a cinema comes back from the picker. It is read only when the cinema flag is on,
	 * and those paths check it for null first.
	 */
	private Cinema selectedCinema;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_member_card_bind);

		cinemaLayout = (LinearLayout) findViewById(R.id.ll_cinema);
		cinemaButton = (Button) findViewById(R.id.btn_cinema);
		cinemaButton.setOnClickListener(this);
		if(MovieApp.sNeedCinemaWhenBindMembercard){
			cinemaLayout.setVisibility(View.VISIBLE);
		}else{
			cinemaLayout.setVisibility(View.GONE);
		}
		cardNumberInput = (EditText) findViewById(R.id.et_card_number);
		cardPasswordInput = (EditText) findViewById(R.id.et_input2);

		userNameView = (TextView) findViewById(R.id.tv_name);
		userNameView.setText(UserManager.getUserName());
		// The name is shown for display only. It is also the key of the countdown and the user
		// field of both requests.
		userNameView.setEnabled(false);

		validCodeInput = (EditText) findViewById(R.id.et_input3);
		// 软键盘完成事件
		validCodeInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitBind();
				}

				return false;
			}
		});
		validCodeButton = (CountDownButton) findViewById(R.id.btn_validcode);
		// Configured with 60 and 1; onCountDown and onReset below supply the button text while it
		// runs and after it ends.
		validCodeButton.settingCountDown(60, 1);
		validCodeButton.setOnClickListener(this);
		validCodeButton.setICountDownListener(this);

		bindButton = (Button) findViewById(R.id.btn_bind);
		bindButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Called on resume so a countdown begun before leaving the screen keeps showing for the
		// same user; the return value is ignored here.
		validCodeButton.checkCountDownContinued(getUserName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_validcode:// 获取验证码
			if(MovieApp.sNeedCinemaWhenBindMembercard&&selectedCinema==null){
				toastShort("请选择影院");
				return;
			}
			if(cardNumberInput.length() == 0){
				toastShort("请输入会员卡号");
				return;
			}
			if(cardPasswordInput.length()==0){
				toastShort("请输入会员卡密码");
				return;
			}
			// True means a countdown for this user is still active, so the user is told to wait
			// instead of another code being sent.
			if (validCodeButton.checkCountDownContinued(getUserName())) {
				toastShort(R.string.tip_validcode_less);
			} else {
				Progress.showProgress(mContext);
				// selectedCinema cannot be null here when the flag is on, because the check at the
				// top of this case returned early. Without the flag an empty id is sent.
				String cinemaId = MovieApp.sNeedCinemaWhenBindMembercard ? selectedCinema.getCinemaId() : 
					"";
				Query.MemberQuery.bindValidcode(mContext, getUserName(), cinemaId, getCardNumber(),
						getCardPassword(), new CardBindListener(this));
			}
			break;
		case R.id.btn_bind:// 绑定会员卡
			submitBind();
			break;
		case R.id.btn_cinema:// 选择影院
			Intent intent =new Intent(mContext,ActivityChooseCinema.class);
			intent.putExtra("extra_choose_cinema", true);
			startActivityForResult(intent, 13);
			break;
		}
	}

	/**
	 * 提交绑定命令
	 */
	final void submitBind() {
		// Same order of checks as the code request, with the validation code checked last through
		// VerifyUtil.
		if(MovieApp.sNeedCinemaWhenBindMembercard&&selectedCinema==null){
			toastShort("请选择影院");
		}else if( cardNumberInput.length() == 0){
			toastShort("请输入会员卡号");
		}else if( cardPasswordInput.length()==0){
			toastShort("请输入会员卡密码");
		}else if (!VerifyUtil.isValidcodeEmpty(mContext, validCodeInput)) {
			Progress.showProgress(mContext);
			String cinemaId = MovieApp.sNeedCinemaWhenBindMembercard ? selectedCinema.getCinemaId() : 
				"";
			Query.MemberQuery.bind(mContext,cinemaId, getCardNumber(), getCardPassword(),
					getUserName(), validCodeInput.getText().toString(),
					new SimpleRespondListener<Void>() {
						@Override
						public void onSuccess(Void data) {
							Progress.dismissProgress(mContext);
							// Sets the static flag before leaving, after the progress dialog is
							// dismissed.
							MovieApp.sRefreshMembercardList = true;

							performBack(RESULT_OK);
						}

						@Override
						public void onFailure(int logicCode, String message, HttpResult result) {
							Progress.dismissProgress(mContext);

							toastShort(message);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==13&&resultCode==RESULT_OK&&data!=null){
			// Reads the same key that was put on the picker intent; a null result leaves the
			// button text unchanged.
			selectedCinema=(Cinema) data.getSerializableExtra("extra_choose_cinema");
			if(selectedCinema!=null){
				cinemaButton.setText(selectedCinema.getCinemaName());
			}
		}
	}

	@Override
	public void onCountDown(long secondsLeft) {
		// Shows the remaining seconds with a 秒 suffix; for example, 42 becomes "42秒".
		validCodeButton.setText(secondsLeft + "秒");
	}

	@Override
	public void onReset() {
		validCodeButton.setText("获取验证码");
	}

	/**
	 * 会员卡卡号
	 */
	private String getCardNumber() {
		return cardNumberInput.getText().toString();//getText()这个是EditText类中的方法
	}

	/**
	 * 会员卡密码
	 */
	private String getCardPassword() {
		return cardPasswordInput.getText().toString();
	}

	/**
	 * 用户名
	 */
	final String getUserName() {
		return userNameView.getText().toString();
	}

	/**
	 * A static nested class holding the activity in owner. On success it starts the countdown
	 * keyed by the same user name that onResume and the code button check.
	 */
	static class CardBindListener extends SimpleRespondListener<Void> {
		final ActivityMemberCardBind owner;
		CardBindListener(ActivityMemberCardBind owner) {
			this.owner = owner;
		}
		
		@Override
		public void onSuccess(Void data) {
			Progress.dismissProgress(owner.mContext);

			owner.toastShort(R.string.tip_sended_bind_validcode);
			owner.validCodeButton.countDown(owner.getUserName());
		}

		@Override
		public void onFailure(int logicCode, String message, HttpResult result) {
			Progress.dismissProgress(owner.mContext);

			owner.toastShort(message);
		}
	}
}
