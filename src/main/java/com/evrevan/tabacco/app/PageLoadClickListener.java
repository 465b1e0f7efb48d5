package com.evrevan.tabacco.app;

import android.view.View;

final class PageLoadClickListener implements View.OnClickListener {
	private final String startDate;
	private final String keyword;
	
	final SaleManageActivity activity;

	PageLoadClickListener(SaleManageActivity paramSaleManageActivity, String paramString1, String paramString2, String paramString3, String keyword) {
		this.activity = paramSaleManageActivity;
		this.typeId = paramString1;
		this.startDate = paramString2;
		this.endDate = paramString3;
		this.keyword = keyword;
	}

	/**
	 * Hides the load-more button and shows the loading view before checking the page bound.
	 */
	public final void onClick(View paramView) {
		this.activity.loadMoreButton1.setVisibility(View.GONE);
		this.activity.loadMoreProgress1.setVisibility(View.VISIBLE);
		// startDate (the page count) must hold an integer string or valueOf throws. When page1 is past the
		// page count nothing loads and the loading view stays visible.
		if (this.activity.page1 <= Integer
				.valueOf(this.activity.startDate).intValue()) {
			this.activity.queryPage1(this.typeId, this.startDate,
					this.endDate, this.keyword, false);
		}
	}

	private final String endDate;
	private final String typeId;
}
