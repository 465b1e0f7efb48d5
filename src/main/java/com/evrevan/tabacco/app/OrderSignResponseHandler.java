/*
 * Handles the reply that loads an order list into OrderSignActivity. On a successful ResultFlag,
 * it parses the rows into signItems, reads data.stockLocked from the same JSON into orderStatus,
 * and binds a new OrderSignAdapter to signList. An unsuccessful flag shows the loading-failed
 * toast. The progress dialog is dismissed on success, on an unsuccessful flag and on transport
 * failure.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.OrderSignAdapter;
import com.evrevan.tabacco.app.model.OrderSignItem;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderSignResponseHandler extends AsyncHttpResponseHandler {
	final OrderSignActivity activity;

	OrderSignResponseHandler(OrderSignActivity ordersignactivity)
	{
		super();
		activity = ordersignactivity;
	}

	@Override
	public final void onFailure(Throwable throwable, String s)
    {
        super.onFailure(throwable, s);
        // A transport failure closes the dialog without any message.
        activity.progressDialog.dismiss();
    }

	@Override
	public final void onSuccess(String s)
	{
		ResultFlag resultFlag = ResultFlag.parse(s);
		Log.d("OrderSignActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultFlag.getFlag()).append("msg is ").append(resultFlag.getMessage()).toString());
		if (resultFlag.isSuccess()) {
                activity.signItems = OrderSignItem.parseList(s);
                try {
                    // stockLocked is read inside the data object, not at the top level;
                    // OrderSignItemClickListener passes it to every detail screen.
                    JSONObject jobject = (new JSONObject(s)).getJSONObject("data");
                    activity.orderStatus = jobject.getString("stockLocked");
                }
                catch (JSONException e) {
                	// A missing data object or key is only printed, so the list is still bound and
                	// orderStatus keeps its earlier value.
                	e.printStackTrace();
                }
                // The adapter is rebuilt from the new list, so row positions match signItems,
                // which the item click listener indexes.
                activity.signAdapter = new OrderSignAdapter(activity, activity.signItems);
                activity.signList.setAdapter(activity.signAdapter);
                activity.progressDialog.dismiss();
		} 
		else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
    	        
            }
		
	}
}
