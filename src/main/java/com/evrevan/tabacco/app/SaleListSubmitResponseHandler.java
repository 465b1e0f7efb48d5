/*
 * Handles the reply to a sale list submission. A success flag empties the application's cached
 * items, refreshes the adapter, shows a sale-succeeded toast and finishes the activity. Any other
 * flag shows the flag text and message and leaves the activity open. Transport failures get only
 * the base class's onFailure, since it is not overridden here.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;

final class SaleListSubmitResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final SaleListActivity activity;

	SaleListSubmitResponseHandler(SaleListActivity paramSaleListActivity) {
		activity = paramSaleListActivity;
	}

	public final void onSuccess(String paramString) {
		super.onSuccess(paramString);
		Log.d("SaleListActivity", "content is " + paramString);
		ResultFlag resultFlag = ResultFlag.parse(paramString);
		if (resultFlag.isSuccess()) {
			this.activity.app.getCachedItems().clear();
			this.activity.adapter.notifyDataSetChanged();
			Toast.makeText(this.activity, "销售成功", Toast.LENGTH_SHORT).show();
			this.activity.finish();
		} else {
			Toast.makeText(
					this.activity,
					resultFlag.getFlagText() + ": "
							+ resultFlag.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
