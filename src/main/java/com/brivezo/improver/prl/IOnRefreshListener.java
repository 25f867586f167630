/*
 * Callbacks a pull-to-refresh list uses for refresh and load-more.
 */
package com.brivezo.improver.prl;

public interface IOnRefreshListener {
	void onRefresh();

	void loadMore();
}
