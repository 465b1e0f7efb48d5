/*
 * Fetches order records for the activity's start and end dates and shows them in historyList.
 * doInBackground posts the stored security code and both dates through MyHttpClientUtils.postForm,
 * which returns the reply body, so the call blocks the background thread. When the flag is 1 it
 * parses the reply into orderItems and returns true. onPostExecute, on the UI thread, then either
 * shows the loading-failed toast or installs a HistoryOrderAdapter, a CouponItemClickListener and
 * the row count. Both paths dismiss the activity's progress dialog.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.HistoryOrderAdapter;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.CouponInfo;
import com.evrevan.tabacco.app.model.ResultFlag;

import java.util.HashMap;

public final class OrderManageLoadTask extends AsyncTask {
	final OrderManageActivity activity;

	public OrderManageLoadTask(OrderManageActivity ordermanageactivity)
	{
		super();
		activity = ordermanageactivity;
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
		boolean flag = true;
        ScRequests.getInstance();
        HashMap formParams = new HashMap();
        // The security code is read from the saved login result.
        PreferenceStore.getInstance(); ;String sc = PreferenceStore.loadLoginResult(activity).getSecurityCode();
        // Both dates are sent as their toString() text, in whatever form endDate and startDate
        // produce it.
        String endDateValue = activity.endDate.toString();
        String startDateValue = activity.startDate.toString();
        formParams.put("sc", sc);
        formParams.put("startDate", startDateValue);
        formParams.put("endDate", endDateValue);
            // URL index 11 selects the endpoint.
            String response = MyHttpClientUtils.postForm(activity, ServerUrls.buildUrl(11), formParams);
            if (!"".equals("response") && response != null) {
        		 ResultFlag result = ResultFlag.parse(response);
        	        Log.d("OrderManageActivity", (new StringBuilder("response is ")).append(response).append("Flag is ").append(result.getFlag()).append("msg is ").append(result.getMessage()).toString());
        	        // Only flag 1 counts as success; any other flag returns false and leaves
        	        // orderItems as it was.
        	        if (result.getFlag() == 1) {
	                publishProgress(new String[]{
	                    "\u6B63\u5728\u89E3\u6790\u70DF\u54C1\u6570\u636E"
	                });
	                
	                // The whole reply goes to CouponInfo.parseList; CouponItemClickListener later
	                // indexes this list by row.
	                activity.orderItems = CouponInfo.parseList(response);
	                Log.d("OrderManageActivity", (new StringBuilder("couponlist:")).append(activity.orderItems.size()).toString());
        	        } else {
        	        	flag = false;
        	        }
		}
        else {
                // A null reply clears orderItems and fails the load.
                activity.orderItems = null;
               flag = false;
        }

        return Boolean.valueOf(flag);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// On false, it shows the toast and returns before orderItems is read, since that list may
		// be null or left from an earlier load.
		if (!((Boolean)result).booleanValue()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
            return;
		}
		activity.orderAdapter = new HistoryOrderAdapter(activity, activity.orderItems);
        activity.historyList.setAdapter(activity.orderAdapter);
        // The listener reads rows back through this task's activity field.
        activity.historyList.setOnItemClickListener(new CouponItemClickListener(this));
        activity.historyCountText.setText((new StringBuilder(String.valueOf(activity.orderItems.size()))).append("\u6761").toString());
        activity.progressDialog.dismiss();
        activity.progressDialog.cancel();
	}

	@Override
	protected final void onProgressUpdate(Object values[])
	{
		// Values come from publishProgress in doInBackground.
		CustomProgressDialog.setMessage((String)values[0]);
	}
}
