/*
 * Adapts OrderSignActivity's order list into rows. Each getView call inflates a fresh row and
 * ignores convertView, and the counts and money get the units 种, 条 and 元 appended.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevan.tabacco.app.OrderSignActivity;
import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.OrderSignItem;

import java.util.List;

/**
 * 订单签收列表适配器. Each row shows one order with its number, date, state, totals and sign-off
 * status.
 */
public final class OrderSignAdapter extends BaseAdapter {

	/**
	 * Raw list; getView casts every element to OrderSignItem, so only that type may go in it.
	 */
	private List items;
	private LayoutInflater inflater;

	public OrderSignAdapter(OrderSignActivity activity, List items) {
		this.items = items;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * The size is read from the list on each call, so rows added to it appear after
	 * notifyDataSetChanged.
	 */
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
		OrderSignItem item = (OrderSignItem) items.get(position);
		View root = inflater.inflate(R.layout.listview_item_ordersign, null);

		((TextView) root.findViewById(R.id.ordersign_item_conum)).setText(item.getCoNum());
		((TextView) root.findViewById(R.id.ordersign_item_date)).setText(item.getOrderDate());
		((TextView) root.findViewById(R.id.ordersign_item_state)).setText(item.getOrderState());
		((TextView) root.findViewById(R.id.ordersign_item_typecount)).setText(item.getTypeCount() + "种");
		((TextView) root.findViewById(R.id.ordersign_item_totalcount)).setText(item.getTotalCount() + "条");
		((TextView) root.findViewById(R.id.ordersign_item_totalmoney)).setText(item.getTotalMoney() + "元");
		TextView confirm = (TextView) root.findViewById(R.id.ordersign_item_confirm);
		// Confirm code 2 shows as signed and 1 as closed. Any other value, null included, shows
		// 未签收, because the literal is the receiver of equals.
		if ("2".equals(item.getConfirm())) {
			confirm.setText("已签收");
		} else if ("1".equals(item.getConfirm())) {
			confirm.setText("已关闭签收");
		} else {
			confirm.setText("未签收");
		}
		return root;
	}
}
