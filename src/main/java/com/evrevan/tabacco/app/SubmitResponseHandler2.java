/*
 * Handles the reply to submitting stock figures from SubmitStockClickListener. On success it shows
 * a confirmation toast, zeroes the three flags on every ProductRecord in the activity's items and
 * refreshes the first tab's adapter. Otherwise, and on transport failure, it closes the progress
 * dialog; a rejected reply also shows the loading-failed toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ProductRecord;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class SubmitResponseHandler2 extends AsyncHttpResponseHandler {
	final SubmitStockClickListener parent;

	SubmitResponseHandler2(SubmitStockClickListener submitStockClickListener) {
		parent = submitStockClickListener;
	}

	@Override
	public final void onFailure(Throwable error, String responseString) {
		super.onFailure(error, responseString);
		this.parent.activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String response) {

		ResultFlag result = ResultFlag.parse(response);
		Log.d("StoreManageActivity", "response is " + response + "Flag is " + result.getFlag()
				+ "msg is " + result.getMessage());
		if (result.isSuccess()) {
			Log.d("StoreManageActivity", "修改成功");
			Toast.makeText(
					this.parent.activity,
					"修改成功 ",
					Toast.LENGTH_SHORT).show();
			// items is the list stockFilter was built on, so notifyDataSetChanged redraws the rows
			// with the cleared flags.
			for (ProductRecord pr : this.parent.activity.items) {
				pr.setFlagOne(0);
				pr.setFlagThree(0);
				pr.setFlagTwo(0);
			}
			this.parent.activity.stockFilter.notifyDataSetChanged();
			this.parent.activity.progressDialog.dismiss();
		} else {
			this.parent.activity.progressDialog.dismiss();
			Toast.makeText(
					this.parent.activity,
					this.parent.activity.getResources()
							.getString(
									R.string.loading_data_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
