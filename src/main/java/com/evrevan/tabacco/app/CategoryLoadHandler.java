/*
 * Loads the category list for StoreManageActivity. A successful reply is parsed into KeyValue
 * pairs stored as pendingItems, and then the first product page is requested; a rejected reply or
 * a transport failure closes the progress dialog.
 */
package com.evrevan.tabacco.app;

import android.widget.Toast;

import com.evrevan.tabacco.app.model.KeyValue;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class CategoryLoadHandler extends AsyncHttpResponseHandler {
	final StoreManageActivity activity;

	CategoryLoadHandler(StoreManageActivity storeManageActivity) {
		activity = storeManageActivity;
	}

	@Override
	public final void onFailure(Throwable error, String responseString) {
		super.onFailure(error, responseString);
		this.activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String response) {
		ResultFlag rf = ResultFlag.parse(response);
		if (rf.isSuccess()) {
			this.activity.pendingItems = KeyValue
					.parseList(response);
			// "-1" is the same condition code SearchSureClickListener sends for the 全部 entry; the
			// progress dialog is not dismissed here, leaving it open for this load.
			this.activity.loadPage1("-1", null, true);
		} else {
			this.activity.progressDialog.dismiss();
			Toast.makeText(
					this.activity,
					this.activity.getResources()
							.getString(
									R.string.loading_data_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
