/*
 * Reuses the city picker's list screen but fills it with cinemas from the server. Returns the
 * tapped Cinema as a result extra instead of saving a city.
 */
package com.brivezo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivezo.model.Cinema;
import com.brivezo.net.query.Query;
import com.brivezo.net.result.HttpResult;
import com.brivezo.net.wrapper.SimpleRespondListener;

import java.util.List;

public class ActivityChooseCinema extends ActivityChooseCity {
	@Override
	void loadItems() {
		Query.MemberQuery.queryCinemas(mContext, new SimpleRespondListener<List<Cinema>>() {
			@Override
			public void onSuccess(List<Cinema> cinemas) {
				adapter.addAll(cinemas);
			}

			@Override
			public void onFailure(int errCode, String errMsg, HttpResult result) {
				toastShort(errMsg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter holds Object, hence the cast; Cinema is Serializable, so it fits in the
		// extra.
		setResult(RESULT_OK, new Intent().putExtra("extra_choose_cinema", (Cinema) adapter.getItem(position)));
		finish();
	}
}
