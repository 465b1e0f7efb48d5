/*
 * Opens HistoryOrderDetailsActivity for one order record. It passes the order number, the kind
 * count and the date reformatted into dashed form, the same way HistoryOrderAdapter formats it, as
 * extras.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Intent;
import android.view.View;

import com.evrevan.tabacco.app.HistoryOrderDetailsActivity;
import com.evrevan.tabacco.app.model.CouponInfo;

final class HistoryOrderClickListener implements View.OnClickListener{
	private final CouponInfo data;

	final HistoryOrderAdapter adapter;
	HistoryOrderClickListener(HistoryOrderAdapter adapter, CouponInfo data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		String orderDate = data.getOrderDate().toString();
		String displayDate = orderDate.substring(0, 4) + "-"
		+ orderDate.substring(4, 6) + "-"
		+ orderDate.substring(6, 8);
		// Launches from the context given to the adapter's constructor.
		Intent intent = new Intent(adapter.context,
		HistoryOrderDetailsActivity.class);
		intent.putExtra("co_num", data.getOrderNumber());
		intent.putExtra("order_data_temp", displayDate);
		intent.putExtra("order_shop", data.getShopCount());
		adapter.context.startActivity(intent);

	}

}
