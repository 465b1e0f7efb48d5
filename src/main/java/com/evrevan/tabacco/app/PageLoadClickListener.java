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
		this.activity.loadMoreButton.setVisibility(8);
		this.activity.loadingView.setVisibility(0);
		// flowPageCount must hold an integer string or valueOf throws. When pageIndex is past the
		// page count nothing loads and the loading view stays visible.
		if (this.activity.pageIndex <= Integer
				.valueOf(this.activity.flowPageCount).intValue()) {
			this.activity.loadProductList(this.typeId, this.startDate,
					this.endDate, this.keyword, false);
		}
	}

	private final String endDate;
	private final String typeId;
}
