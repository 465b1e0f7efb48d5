/*
 * Adapts OrderSignDetailActivity's line list. Each row is built from scratch, with 元 appended to
 * price and amount and 条 to quantity.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevan.tabacco.app.OrderSignDetailActivity;
import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.OrderSignDetailItem;

import java.util.List;

/**
 * 订单签收明细适配器. Each row shows one order line: name, price, quantity and amount.
 */
public final class OrderSignDetailAdapter extends BaseAdapter {

	/**
	 * Raw list; getView casts every element to OrderSignDetailItem.
	 */
	private List items;
	private LayoutInflater inflater;

	public OrderSignDetailAdapter(OrderSignDetailActivity activity, List items) {
		this.items = items;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OrderSignDetailItem item = (OrderSignDetailItem) items.get(position);
		// convertView is ignored, so every call, scrolling included, inflates a new row.
		View root = inflater.inflate(R.layout.listview_item_ordersign_detail, null);

		((TextView) root.findViewById(R.id.ordersigndetail_item_name)).setText(item.getCgtName());
		((TextView) root.findViewById(R.id.ordersigndetail_item_price)).setText(item.getPrice() + "元");
		((TextView) root.findViewById(R.id.ordersigndetail_item_qty)).setText(item.getQty() + "条");
		((TextView) root.findViewById(R.id.ordersigndetail_item_amount)).setText(item.getAmount() + "元");
		return root;
	}
}
