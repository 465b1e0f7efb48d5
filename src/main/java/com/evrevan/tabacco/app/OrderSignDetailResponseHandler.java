/*
 * Handles the reply that loads one order's line items into OrderSignDetailActivity. On a
 * successful ResultFlag, it parses the whole body into detailItems and binds them to detailList
 * through a new OrderSignDetailAdapter. An unsuccessful flag shows the loading-failed toast. The
 * progress dialog is dismissed on success, on an unsuccessful flag and on transport failure.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.OrderSignDetailAdapter;
import com.evrevan.tabacco.app.model.OrderSignDetailItem;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class OrderSignDetailResponseHandler extends AsyncHttpResponseHandler {
	final OrderSignDetailActivity activity;

	OrderSignDetailResponseHandler(OrderSignDetailActivity ordersigndetailactivity)
	{
		super();
		activity = ordersigndetailactivity;
	}

	@Override
	public final void onFailure(Throwable throwable, String s)
	{
		super.onFailure(throwable, s);
		// A transport failure only closes the progress dialog and shows no message, unlike an
		// unsuccessful flag.
		activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String s)
	{
		ResultFlag resultFlag = ResultFlag.parse(s);
		Log.d("OrderSignDetailActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultFlag.getFlag()).append("msg is ").append(resultFlag.getMessage()).toString());
		if (resultFlag.isSuccess()) {
			// The same reply string is parsed twice, once for the flag and once here for the
			// items.
			activity.detailItems = OrderSignDetailItem.parseList(s);
			// A new adapter is built on each reply, so detailAdapter always refers to the current
			// detailItems.
			activity.detailAdapter = new OrderSignDetailAdapter(activity, activity.detailItems);
			activity.detailList.setAdapter(activity.detailAdapter);
			activity.progressDialog.dismiss();
		} else {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
