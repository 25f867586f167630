/*
 * Recharge screen for one member card: shows the card passed in the intent, takes an amount and
 * sends it to the server. On success it raises the shared flag asking for the card list to refresh
 * and closes with RESULT_OK. On failure it toasts the server message and stays open.
 */
package com.brivezo.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivezo.app.ActivityBaseCommonTitle;
import com.brivezo.app.MovieApp;
import com.brivezo.model.MemberCard;
import com.brivezo.net.query.Query;
import com.brivezo.net.result.HttpResult;
import com.brivezo.net.wrapper.SimpleRespondListener;
import com.brivezo.util.TextUtil;

public class ActivityChargeMembercard extends ActivityBaseCommonTitle implements View.OnClickListener {
	private MemberCard card;
	EditText amountInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires a MemberCard under extra_data, as ActivityCtrl.gotoChargeMembercard supplies.
		card = (MemberCard) getIntent().getSerializableExtra("extra_data");
		TextView cardView = new TextView(this);
		cardView.setText(card.toString());
		amountInput = new EditText(this);
		amountInput.setHint("充值金额");
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		Button chargeButton = new Button(this);
		chargeButton.setText("充值");
		chargeButton.setOnClickListener(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(cardView);
		layout.addView(amountInput);
		layout.addView(chargeButton);
		// Goes through the overridden setContentView, so the title bar is added above this layout.
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String amount = amountInput.getText().toString();
		// Only emptiness is checked; the amount is sent as typed.
		if (TextUtil.isEmpty(amount)) {
			toastShort("请输入充值金额");
			return;
		}
		Query.MemberQuery.charge(mContext, card.getCardNo(), amount, new SimpleRespondListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				toastShort("充值成功");
				MovieApp.sRefreshMembercardList = true;
				performBack(RESULT_OK);
			}

			@Override
			public void onFailure(int errCode, String errMsg, HttpResult result) {
				toastShort(errMsg);
			}
		});
	}
}
