/*
 * Shows the id and amount of the paid order passed as a PayOrderExtra under extra_data.
 */
package com.brivezo.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.brivezo.app.ActivityBaseCommonTitle;
import com.brivezo.model.data.PayOrderExtra;

public class ActivityPayProcessSuccess extends ActivityBaseCommonTitle {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra must be present; the text below reads it without a null check.
		PayOrderExtra order = getIntent().getParcelableExtra("extra_data");
		TextView textView = new TextView(this);
		textView.setText("订单 " + order.getOrderId() + " 已支付\n金额 " + order.getOrderMoney() + "元");
		setContentView(textView);
	}
}
