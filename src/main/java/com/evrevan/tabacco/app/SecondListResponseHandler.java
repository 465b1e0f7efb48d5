package com.evrevan.tabacco.app;

import android.util.Log;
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
	private final boolean reset;

	SecondListResponseHandler(SaleManageActivity paramSaleManageActivity,
			boolean paramBoolean) {
		this.activity = paramSaleManageActivity;
		this.reset = paramBoolean;
	}

	/**
	 * Paged loads restore the load-more button; every failure dismisses the progress dialog.
	 */
	public final void onFailure(Throwable paramThrowable, String paramString) {
		super.onFailure(paramThrowable, paramString);
		if (!this.reset) {
			this.activity.manageLoadingView.setVisibility(8);
			this.activity.manageLoadMoreButton.setVisibility(0);
		}
		this.activity.progressDialog.dismiss();
	}

	public final void onSuccess(String paramString) {
		ResultFlag localResultFlag = ResultFlag.parse(paramString);
		Log.d("2Page","response is "+paramString +"Flag is " + localResultFlag.getFlag() + "msg is " + localResultFlag.getMessage());
		if (localResultFlag.isSuccess()) {
			// With reset true the list and adapter are replaced before parsing; otherwise results
			// are appended.
			if (this.reset) {
				this.activity.manageItems = new ArrayList();
				this.activity.manageAdapter = new SaleManageAdapter(
						this.activity, this.activity.manageItems);
				this.activity.manageList
						.setAdapter(this.activity.manageAdapter);
			}
			this.activity.manageItems.addAll(SaleManageItem
					.parseList(paramString));
			// An empty result after filtering shows a toast and hides the container.
			if (this.activity.manageItems.size() == 0) {
				Toast.makeText(this.activity, "没有您筛选的相关商品数据", 0).show();
				this.activity.manageContainer.setVisibility(8);
			} else {
				this.activity.manageContainer.setVisibility(0);
			}
			this.activity.manageAdapter.notifyDataSetChanged();
			try {
				JSONObject localJSONObject = new JSONObject(paramString)
						.getJSONObject("data");
				// If pageCount is missing, the previous managePageCount is kept and used for the
				// bound below.
				this.activity.managePageCount = localJSONObject
						.getJSONObject("PRODUCT_LIST")
						.getString("pageCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// managePageIndex then names the next page to request; once it exceeds the page count
			// the button becomes unclickable with the last-page text.
			this.activity.managePageIndex = 1 + this.activity.managePageIndex;
			this.activity.manageLoadingView.setVisibility(8);
			this.activity.manageLoadMoreButton.setVisibility(0);
			if (this.activity.managePageIndex > Integer
					.valueOf(this.activity.managePageCount)
					.intValue()) {
				this.activity.manageLoadMoreButton.setClickable(false);
				this.activity.manageLoadMoreButton
						.setText(R.string.store_manage_load_last_button);
			} else {
				this.activity.manageLoadMoreButton.setClickable(true);
				this.activity.manageLoadMoreButton
						.setText(R.string.store_manage_load_more_button);
			}
			// This list ends the chain started by the product-list load, so the progress dialog is
			// dismissed here in both reset and paged modes.
			this.activity.progressDialog.dismiss();
		} else {
			if (!this.reset) {
				this.activity.manageLoadingView.setVisibility(8);
				this.activity.manageLoadMoreButton.setVisibility(0);
			}
			this.activity.progressDialog.dismiss();
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.loading_data_failed), 0).show();
		}
	}
}
