/*
 * Handles the reply to OrderManageActivity's history request, branching on the integer flag of the
 * parsed ResultFlag. With flag 1, the raw reply goes to a new HistoryLoadTask, which parses it in
 * the background and later dismisses the progress dialog. Flag 0 only dismisses the dialog, and
 * any other flag also shows the loading-failed toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class OrderManageResponseHandler extends AsyncHttpResponseHandler {
	final OrderManageActivity activity;

	OrderManageResponseHandler(OrderManageActivity ordermanageactivity)
	{
		super();
		activity = ordermanageactivity;
	}

	@Override
	public final void onSuccess(String response)
	{
		try {
			ResultFlag resultFlag = ResultFlag.parse(response);
			Log.d("OrderManageActivity", (new StringBuilder("response is ")).append(response).append("Flag is ").append(resultFlag.getFlag()).append("msg is ").append(resultFlag.getMessage()).toString());
			if (resultFlag.getFlag() == 1) {
				// The task is stored in the activity's pagerAdapter field and run with an empty
				// array, because its doInBackground ignores its arguments.
				activity.pagerAdapter = new HistoryLoadTask(activity, response);
				activity.pagerAdapter.execute(new String[0]);
				Log.d("OrderManageActivity", (new StringBuilder("Flag is ")).append(resultFlag.getFlag()).append("msg is ").append(resultFlag.getMessage()).toString());
			} 
			else if (resultFlag.getFlag() == 0) {
				activity.progressDialog.dismiss();
			}
			else {
				activity.progressDialog.dismiss();
				Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			// Exceptions from parsing or from starting the task end here with the failure toast.
			Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
