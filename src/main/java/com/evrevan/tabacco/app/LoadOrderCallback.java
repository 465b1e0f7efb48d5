/*
 * Handles the reply that loads order details for FastOrderDetailActivity. On a successful flag it
 * passes the whole raw reply to a new FastOrderCouponLoadTask, stores that task in the activity's
 * detailAdapter field and starts it, leaving the progress dialog open. A failed flag or a network
 * error dismisses the dialog and shows the loading_data_failed string.
 */
package com.evrevan.tabacco.app;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class LoadOrderCallback extends AsyncHttpResponseHandler {
	final FastOrderDetailActivity activity;
	
	LoadOrderCallback(final FastOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onFailure(final Throwable arg0) {
		activity.progressDialog.dismiss();
		Resources resource = activity.getResources();
		String message = resource.getString(R.string.loading_data_failed);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public final void onSuccess(final String response) {
		try {
           	ResultFlag flagResponse = ResultFlag.parse(response);
			Log.d("FastOrderActivity", "response is " + response + "Flag is " + flagResponse.getFlag() + "msg is " + flagResponse.getMessage());
            if (flagResponse.isSuccess()) {
            	// The task receives the unparsed reply, so it reads the data itself. Storing it
            	// replaces any earlier task reference in detailAdapter.
            	activity.detailAdapter = new FastOrderCouponLoadTask(activity, response);
            	// Started with an empty argument array, because its input came through the
            	// constructor.
            	activity.detailAdapter.execute(new String[] {});
                Log.d("FastOrderActivity", "Flag is " + flagResponse.getFlag() + "msg is " + flagResponse.getMessage());
            } else {
				activity.progressDialog.dismiss();
				Resources resource = activity.getResources();
				String message = resource.getString(R.string.loading_data_failed);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	        }

         } catch (Exception exception) {
            exception.printStackTrace();
        }	
	}
}
