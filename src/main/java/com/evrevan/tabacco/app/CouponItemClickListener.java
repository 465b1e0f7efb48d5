/*
 * Opens HistoryOrderDetailsActivity for a tapped row of the list that OrderManageLoadTask fills.
 * The row's order number, a reformatted order date and its shop count are passed as extras.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrevan.tabacco.app.model.CouponInfo;

final class CouponItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final OrderManageLoadTask task;

	CouponItemClickListener(OrderManageLoadTask ordermanageloadtask)
	{
		super();
		task = ordermanageloadtask;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Position i indexes orderItems directly; this matches the rows because the
		// HistoryOrderAdapter was built from that same list.
		CouponInfo couponinfo = (CouponInfo)task.activity.orderItems.get(i);
        // toString() fails on a null date, and the substrings need at least eight characters; for
        // example, 20140305 becomes 2014-03-05.
        String orderDate = couponinfo.getOrderDate().toString();
        // yyyyMMdd -> yyyy-MM-dd
        String formattedDate = (new StringBuilder(String.valueOf(orderDate.substring(0, 4)))).append("-").append(orderDate.substring(4, 6)).append("-").append(orderDate.substring(6, 8)).toString();
        Intent intent = new Intent(task.activity, HistoryOrderDetailsActivity.class);
        intent.putExtra("co_num", couponinfo.getOrderNumber());
        intent.putExtra("order_data_temp", formattedDate);
        intent.putExtra("order_shop", couponinfo.getShopCount());
        task.activity.startActivity(intent);
	}
}
