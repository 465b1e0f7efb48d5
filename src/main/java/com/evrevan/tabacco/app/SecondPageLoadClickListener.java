package com.evrevan.tabacco.app;

import android.view.View;

final class SecondPageLoadClickListener implements
		View.OnClickListener {
	private final String endDate;
	private final String typeId;
	final SaleManageActivity activity;

	SecondPageLoadClickListener(SaleManageActivity paramSaleManageActivity,
			String typeId, String startDate, String endDate, String keyword) {
		this.activity = paramSaleManageActivity;
		this.typeId = typeId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.keyword = keyword;
	}

	/**
	 * Hides the second list's load-more button and shows its loading view before the page check.
	 */
	public final void onClick(View paramView) {
		this.activity.loadMoreButton2.setVisibility(View.GONE);
		this.activity.loadMoreProgress2.setVisibility(View.VISIBLE);
		// endDate (the page count) must be an integer string. When page2 is past it nothing loads
		// and the loading view stays shown.
		if (this.activity.page2 <= Integer
				.valueOf(this.activity.endDate).intValue()) {
			this.activity.queryPage2(this.typeId, this.startDate,
					this.endDate, this.keyword, false);
		}
	}

	private final String startDate;
	private final String keyword;
}
