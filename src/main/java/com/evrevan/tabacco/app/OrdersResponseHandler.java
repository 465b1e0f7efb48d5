/*
 * Handles the reply listing current orders for CurrentOrdersActivity and branches on the reply's
 * numeric flag. Flag 1 hands the raw response to a new CurrentOrdersLoadTask, stored as
 * accountManager, and starts it. Flag 0 closes the progress dialog without a message, and any
 * other flag closes it and shows the loading-failed toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class OrdersResponseHandler extends AsyncHttpResponseHandler {
	final CurrentOrdersActivity activity;

	OrdersResponseHandler(CurrentOrdersActivity currentOrdersActivity) {
		activity = currentOrdersActivity;
	}

	@Override
	public final void onFailure(Throwable arg0) {
		Log.d("CurrentOrdersActivity", "响应错误");
		this.activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String arg0) {
		try {

			ResultFlag result = ResultFlag.parse(arg0);
			Log.d("CurrentOrdersActivity", "response is " + arg0 + "Flag is "
					+ result.getFlag() + "msg is " + result.getMessage());
			if (result.getFlag() == 1) {

				this.activity.accountManager = new CurrentOrdersLoadTask(this.activity, arg0);
				// The task runs with an empty argument array; its input is the response given to
				// its constructor.
				this.activity.accountManager.execute(new String[0]);
			} else if (result.getFlag() == 0) {
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog.cancel();

			} else {
				this.activity.progressDialog.dismiss();
				Toast.makeText(
						this.activity,
						this.activity.getResources()
								.getString(
										R.string.loading_data_failed),
						Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
