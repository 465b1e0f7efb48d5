/*
 * Handles the first tab's load-more button by swapping it for its progress view and requesting the
 * next page with the search captured at construction.
 */
package com.evrevan.tabacco.app;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final StoreManageActivity activity;
	private final String searchType;
	private final String searchValue;

	LoadMoreClickListener(StoreManageActivity storeManageActivity,
			String searchType2, String searchValue2) {
		activity = storeManageActivity;

		this.searchType = searchType2;
		this.searchValue = searchValue2;
	}

	public final void onClick(View v) {
		this.activity.page1LoadMoreButton.setVisibility(View.GONE);
		this.activity.page1LoadMoreProgress.setVisibility(View.VISIBLE);
		// minPrice holds the page count from the last reply, so a page is requested only while
		// page1Number is within that count.
		if (this.activity.page1Number <= Integer
				.valueOf(this.activity.minPrice).intValue()) {
			this.activity.loadPage1(this.searchType,
					this.searchValue, false);
		}

	}
}
