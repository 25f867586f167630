/*
 * List view with a text header used as a status tip. showLoadingProgress shows the loading text,
 * and onLoaded shows the no-data text only for an empty result. Releasing a long downward drag at
 * the top triggers the refresh listener.
 */
package com.brivezo.improver.prl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PRListView extends ListView {
	private final TextView tipView;
	private String loadingTip;
	private String noDataTip;
	private IOnRefreshListener listener;
	private float downY;

	public PRListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tipView = new TextView(context);
		// The tip is a non-selectable header at position 0, so a first visible position of 0 means
		// the list is at its top.
		addHeaderView(tipView, null, false);
	}

	public void setLoadingTip(String tip) {
		loadingTip = tip;
	}

	public void setNoDataTip(String tip) {
		noDataTip = tip;
	}

	public void setIOnRefreshListener(IOnRefreshListener listener) {
		this.listener = listener;
	}

	public void showLoadingProgress() {
		tipView.setText(loadingTip);
		tipView.setVisibility(VISIBLE);
	}

	void onLoaded(boolean empty) {
		tipView.setText(noDataTip);
		tipView.setVisibility(empty ? VISIBLE : GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& event.getY() - downY > 100 && listener != null) {
			showLoadingProgress();
			listener.onRefresh();
		}
		return super.onTouchEvent(event);
	}
}
