/*
 * Handles the first reply for SaleManageActivity. A success flag stores the parsed key-value list
 * in items3 and starts a reset query of the first list. That query covers the single day built
 * from the activity's year, month and day fields. A failing flag or a transport failure dismisses
 * the progress dialog, and a failing flag also shows a toast.
 */
package com.evrevan.tabacco.app;

import android.widget.Toast;

import com.evrevan.tabacco.app.model.KeyValue;
import com.evrevan.tabacco.app.model.ResultFlag;

final class SaleManageInitResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final SaleManageActivity activity;

	SaleManageInitResponseHandler(SaleManageActivity paramSaleManageActivity) {
		activity = paramSaleManageActivity;
	}

	public final void onFailure(Throwable paramThrowable, String paramString) {
		super.onFailure(paramThrowable, paramString);
		this.activity.progressDialog.dismiss();
	}

	public final void onSuccess(String paramString) {
		ResultFlag resultFlag = ResultFlag.parse(paramString);
		if (resultFlag.isSuccess()) {
			this.activity.items3 = KeyValue.parseList(paramString);
			String date;
			// Parts are not zero-padded, so month 3 and day 5 end as "-3-5". queryPage1 gets type
			// "-1", a null second argument, this date twice and reset true.
			date = new StringBuilder(String.valueOf(activity.year)).append("-")
					.append(activity.month).append("-").append(activity.day).toString();
			this.activity.queryPage1("-1", null, date, date, true);
		} else {
			this.activity.progressDialog.dismiss();
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
