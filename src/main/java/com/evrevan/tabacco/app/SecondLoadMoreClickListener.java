/*
 * Handles the second tab's load-more button: it hides the button, shows its progress view and asks
 * loadPage2 for the next page with the search captured at construction.
 */
package com.evrevan.tabacco.app;

import android.view.View;

final class SecondLoadMoreClickListener implements View.OnClickListener {
	final StoreManageActivity activity;
	private final String searchType;
	private final String searchValue;

	SecondLoadMoreClickListener(StoreManageActivity storeManageActivity,
			String searchType2, String searchValue2) {
		activity = storeManageActivity;

		this.searchType = searchType2;
		this.searchValue = searchValue2;
	}

	public final void onClick(View v) {
		this.activity.page2LoadMoreButton.setVisibility(View.GONE);
		this.activity.page2LoadMoreProgress.setVisibility(View.VISIBLE);
		// maxPrice holds the page count from the last reply, so a request is made only while
		// page2Number is within it.
		if (this.activity.page2Number <= Integer
				.valueOf(this.activity.maxPrice).intValue()) {
			this.activity.loadPage2(this.searchType,
					this.searchValue, false);
		}
	}

}
