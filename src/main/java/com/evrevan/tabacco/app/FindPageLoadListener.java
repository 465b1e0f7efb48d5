/*
 * Click handler for the load-more button: it swaps the button for a progress indicator and asks
 * the activity for the next page of its keyword while pageIndex has not passed the page count.
 */
package com.evrevan.tabacco.app;

import android.view.View;

final class FindPageLoadListener implements View.OnClickListener {
	final FindActivity activity;
	private final String keyword;

	FindPageLoadListener(FindActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public final void onClick(View v) {
		activity.loadMoreButton.setVisibility(View.GONE);
		activity.loadMoreProgress.setVisibility(View.VISIBLE);
		// currentKeyword holds the pageCount string from the last search response and is parsed
		// here as an int.
		if (activity.pageIndex <= Integer
				.valueOf(activity.currentKeyword).intValue()) {
			activity.loadProducts(keyword, false);
		}
	}
}
