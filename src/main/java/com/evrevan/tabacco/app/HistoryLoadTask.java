/*
 * Parses an already fetched reply into the activity's historyOrders on a background thread, then
 * binds the list to fastOrderList. OrderManageResponseHandler creates and runs it after a flag-1
 * reply, and the task itself makes no network call. The Boolean result carries success to
 * onPostExecute. That method either shows the loading-failed toast or installs a HistoryAdapter,
 * the item click listener and the row count, and it dismisses the progress dialog in both cases.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.HistoryAdapter;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.model.FastOrderBean;

public final class HistoryLoadTask extends AsyncTask {
	final OrderManageActivity activity;
	 String responseJson;
	public HistoryLoadTask(OrderManageActivity ordermanageactivity,String responseJson)
	{
		super();
		activity = ordermanageactivity;
	    this.responseJson = responseJson; 
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		boolean success = true;
	        if (!responseJson.equals("") && responseJson != null) {
	        	 // publishProgress hands the fixed message to onProgressUpdate, which runs on the
	        	 // UI thread.
	        	 publishProgress(new String[]{
		                    "\u6B63\u5728\u89E3\u6790\u70DF\u54C1\u6570\u636E"
		                });
        	// historyOrders is written here on the background thread and read in onPostExecute,
        	// which runs only after this method returns.
        	activity.historyOrders = FastOrderBean.parseList(responseJson);
        	Log.d("OrderManageActivity", (new StringBuilder("couponlist:")).append(activity.historyOrders.size()).toString());
	        }
	        else {
	                // A null list together with false sends onPostExecute down the failure path
	                // before it would read historyOrders.
	                activity.historyOrders = null;
	               success = false;
	        }

	        return Boolean.valueOf(success);
	}

	@Override
	protected final void onCancelled(){
		super.onCancelled();
		// A cancelled task gets onCancelled instead of onPostExecute, so the adapter is never
		// installed in that case.
		activity.historyOrders = null;
	}
	
	@Override
	protected final void onPostExecute(Object obj)
	{
		if (!((Boolean)obj).booleanValue()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
            return;
		}
		
		activity.historyAdapter = new HistoryAdapter(activity, activity.historyOrders);
		
		activity.fastOrderList.setAdapter(activity.historyAdapter);
		activity.fastOrderList.setOnItemClickListener(new HistoryItemClickListener(this));
		// The count text is the list size followed by a fixed suffix character; for example, 5
		// entries show as 5 plus that suffix.
		activity.fastOrderCountText.setText((new StringBuilder(String.valueOf(activity.historyOrders.size()))).append("\u6761").toString());
        activity.progressDialog.dismiss();
        
	}

	@Override
	protected final void onProgressUpdate(Object aobj[])
	{
		// Only the first value is used, taken as the new progress dialog message.
		CustomProgressDialog.setMessage((String)aobj[0]);
	}
}
