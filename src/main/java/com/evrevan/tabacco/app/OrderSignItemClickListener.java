/*
 * Opens OrderSignDetailActivity for a tapped row of the activity's signItems. It copies the row's
 * confirm status, order number, date, type and total counts and total money into extras, along
 * with the screen-wide orderStatus. It also passes a "valid" extra of "1" or "0", depending on
 * whether the row's order state equals one of four fixed strings.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrevan.tabacco.app.model.OrderSignItem;

final class OrderSignItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final OrderSignActivity activity;

	OrderSignItemClickListener(OrderSignActivity ordersignactivity)
	{
		super();
		activity = ordersignactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		Intent intent = new Intent(activity, OrderSignDetailActivity.class);
        // orderStatus is the same for every row: OrderSignResponseHandler takes it from the
        // reply's data.stockLocked, and it stays unchanged if that read throws.
        intent.putExtra("storeLock", activity.orderStatus);
        // Position i indexes signItems directly, the list the OrderSignAdapter was built from;
        // each getter fetches the row again.
        intent.putExtra("confirm", ((OrderSignItem)activity.signItems.get(i)).getConfirm());
        intent.putExtra("coNum", ((OrderSignItem)activity.signItems.get(i)).getCoNum());
        intent.putExtra("orderDate", ((OrderSignItem)activity.signItems.get(i)).getOrderDate());
        intent.putExtra("typeCount", ((OrderSignItem)activity.signItems.get(i)).getTypeCount());
        intent.putExtra("totalCount", ((OrderSignItem)activity.signItems.get(i)).getTotalCount());
        intent.putExtra("totalMoney", ((OrderSignItem)activity.signItems.get(i)).getTotalMoney());
        // only orders in these states count as valid
        if ("\u8BB0\u8D26\u8BA2\u5355".equals(((OrderSignItem)activity.signItems.get(i)).getOrderState()) || "\u9001\u8D27\u8BA2\u5355".equals(((OrderSignItem)activity.signItems.get(i)).getOrderState()) || "\u786E\u8BA4\u8BA2\u5355".equals(((OrderSignItem)activity.signItems.get(i)).getOrderState()) || "\u5DF2\u5BA1\u8BA2\u5355".equals(((OrderSignItem)activity.signItems.get(i)).getOrderState()))
            intent.putExtra("valid", "1");
        else
            intent.putExtra("valid", "0");
        // Every extra is a string; valid is "1" only on an exact match with one of the four
        // constants, so a null state or any other text sends "0".
        activity.startActivity(intent);
	}
}
