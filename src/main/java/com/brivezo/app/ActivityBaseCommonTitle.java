/*
 * Wraps every content view of a subclass in a vertical layout with a title bar on top. The bar
 * holds a back button, the activity title and an optional action button. Both setContentView
 * overloads end in the view version, so layouts and views get the same wrapper. layTitleBar stays
 * null until that first call. Also offers short toasts and a finish-with-result helper.
 */
package com.brivezo.app;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivezo.util.ToastUtil;
import com.brivezo.util.ViewUtil;

public class ActivityBaseCommonTitle extends ActivityBase {
	protected TitleBar layTitleBar;

	@Override
	public void setContentView(int layoutResID) {
		setContentView(ViewUtil.inflate(this, layoutResID));
	}

	@Override
	public void setContentView(View view) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		layTitleBar = new TitleBar();
		root.addView(layTitleBar);
		// Zero height with weight 1 lets the content fill all space left below the title bar.
		root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
	}

	public void toastShort(String message) {
		ToastUtil.showShort(this, message);
	}

	public void toastShort(int resId) {
		toastShort(getString(resId));
	}

	public void performBack(int resultCode) {
		setResult(resultCode);
		finish();
	}

	public void performBackPressed() {
		onBackPressed();
	}

	public class TitleBar extends LinearLayout {
		final Button actionButton = new Button(mContext);

		TitleBar() {
			super(ActivityBaseCommonTitle.this);
			Button backButton = new Button(mContext);
			backButton.setText("返回");
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performBackPressed();
				}
			});
			TextView titleView = new TextView(mContext);
			// The title is read once when the bar is built, so later title changes are not shown
			// here.
			titleView.setText(getTitle());
			addView(backButton);
			addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addView(actionButton);
			hideActionButton();
		}

		public void displayActionButton(String text, View.OnClickListener listener) {
			actionButton.setText(text);
			actionButton.setOnClickListener(listener);
			showActionButton();
		}

		public void hideActionButton() {
			actionButton.setVisibility(GONE);
		}

		public void showActionButton() {
			actionButton.setVisibility(VISIBLE);
		}
	}
}
