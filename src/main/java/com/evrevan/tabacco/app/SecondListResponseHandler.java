/*
 * Handles pages of SaleManageActivity's second list the same way the first list's handler does.
 * Success rebuilds the list on reset, appends the parsed items and records the page count in the
 * activity's endDate field. It then advances page2, updates the load-more controls and dismisses
 * the progress dialog. Failures restore the controls for paged loads and dismiss the dialog. A
 * failing flag also shows a toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.SaleManageAdapter;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.evrevan.tabacco.app.model.SaleManageItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class SecondListResponseHandler extends
		com.loopj.android.http.AsyncHttpResponseHandler {
	final SaleManageActivity activity;
	/**
	 * true starts the list over with a new items2 and adapter1, and false appends a load-more
	 * page. No further query follows either way.
	 */
	private final boolean reset;

	SecondListResponseHandler(SaleManageActivity paramSaleManageActivity,
			boolean paramBoolean) {
		this.activity = paramSaleManageActivity;
		this.reset = paramBoolean;
	}

	public final void onFailure(Throwable paramThrowable, String paramString) {
		super.onFailure(paramThrowable, paramString);
		if (!this.reset) {
			this.activity.loadMoreProgress2.setVisibility(View.GONE);
			this.activity.loadMoreButton2.setVisibility(View.VISIBLE);
		}
		this.activity.progressDialog.dismiss();
	}

	public final void onSuccess(String paramString) {
		ResultFlag resultFlag = ResultFlag.parse(paramString);
		Log.d("2Page","response is "+paramString +"Flag is " + resultFlag.getFlag() + "msg is " + resultFlag.getMessage());
		if (resultFlag.isSuccess()) {
			if (this.reset) {
				this.activity.items2 = new ArrayList();
				this.activity.adapter1 = new SaleManageAdapter(
						this.activity, this.activity.items2);
				this.activity.listView2
						.setAdapter(this.activity.adapter1);
			}
			this.activity.items2.addAll(SaleManageItem
					.parseList(paramString));
			// The check is on the running total, so the no-matching-products toast appears on a
			// later page only if every earlier page was also empty.
			if (this.activity.items2.size() == 0) {
				Toast.makeText(this.activity, "没有您筛选的相关商品数据", Toast.LENGTH_SHORT).show();
				this.activity.footerView2.setVisibility(View.GONE);
			} else {
				this.activity.footerView2.setVisibility(View.VISIBLE);
			}
			this.activity.adapter1.notifyDataSetChanged();
			// Only the page count is read from data here; this list shows no totals.
			try {
				JSONObject dataObject = new JSONObject(paramString)
						.getJSONObject("data");
				// If pageCount is missing, the previous endDate (page count) is kept and used for the
				// bound below.
				this.activity.endDate = dataObject
						.getJSONObject("PRODUCT_LIST")
						.getString("pageCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// page2 then names the next page to request; once it exceeds the page count
			// the button becomes unclickable with the last-page text.
			this.activity.page2 = 1 + this.activity.page2;
			this.activity.loadMoreProgress2.setVisibility(View.GONE);
			this.activity.loadMoreButton2.setVisibility(View.VISIBLE);
			// Example: with pageCount 2 and page2 now 2, 2 > 2 is false, so the button stays
			// clickable. The next success makes page2 3 and locks the button.
			if (this.activity.page2 > Integer
					.valueOf(this.activity.endDate)
					.intValue()) {
				this.activity.loadMoreButton2.setClickable(false);
				this.activity.loadMoreButton2
						.setText(R.string.store_manage_load_last_button);
			} else {
				this.activity.loadMoreButton2.setClickable(true);
				this.activity.loadMoreButton2
						.setText(R.string.store_manage_load_more_button);
			}
			this.activity.progressDialog.dismiss();
		} else {
			if (!this.reset) {
				this.activity.loadMoreProgress2.setVisibility(View.GONE);
				this.activity.loadMoreButton2.setVisibility(View.VISIBLE);
			}
			this.activity.progressDialog.dismiss();
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
