/*
 * Replaces the adapter's items with a fresh result, treating null as empty. Then tells the list
 * whether to show its no-data tip.
 */
package com.brivezo.improver.prl;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ListViewHelper {
	public static <T> void handleResult(Context context, PRListView listView, ArrayAdapter<T> adapter, List<T> datas) {
		adapter.clear();
		if (datas != null) {
			adapter.addAll(datas);
		}
		listView.onLoaded(adapter.isEmpty());
	}
}
