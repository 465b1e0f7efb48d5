/*
 * Binds a list of CouponInfo order records to history rows, recycling row views with a
 * HistoryViewHolder2 kept in the view tag. Each bind formats the order date, maps the status code
 * to a label and fills the count, kind and amount fields. It also tags two layouts with the order
 * number and attaches a HistoryOrderClickListener for the row's record to the message layout.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.CouponInfo;

import java.util.List;

/**
 * 历史信息类
 * 
 */
public final class HistoryOrderAdapter extends BaseAdapter {
	/**
	 * Package-visible so HistoryOrderClickListener can start the details activity from it.
	 */
	Context context;

	private List items;
	private LayoutInflater inflater;

	public HistoryOrderAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context); // 为了将layout转化为View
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
		CouponInfo data = (CouponInfo) items.get(position);
		HistoryViewHolder2 holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new HistoryViewHolder2(this);
			convertView = inflater.inflate(R.layout.listview_item_history, null);

			holder.dateView = (TextView) convertView
					.findViewById(R.id.history_item_data);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.history_item_order_status);
			holder.shopView = (TextView) convertView
			.findViewById(R.id.history_order_shop);
			holder.countView = (TextView) convertView
					.findViewById(R.id.history_count_number);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.history_item_monery);
			holder.attachLayout = (LinearLayout) convertView
					.findViewById(R.id.history_attach);
			holder.searchOrderLayout = (LinearLayout) convertView
					.findViewById(R.id.history_search_order);
			holder.messageLayout = (LinearLayout) convertView
			.findViewById(R.id.history_search_message);
			
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder2) convertView.getTag();
		}
		
		if (items != null) {
			String orderDate = data.getOrderDate().toString();
			// Needs a date string of at least eight characters: 12345678 becomes 1234-56-78, and a
			// shorter value throws StringIndexOutOfBoundsException.
			String displayDate = orderDate.substring(0, 4) + "-"
					+ orderDate.substring(4, 6) + "-"
					+ orderDate.substring(6, 8);
			holder.dateView.setText(displayDate);
			String status = data.getStatus();
			// Statuses outside "0" to "3" leave the status text unchanged, so a recycled row keeps
			// its previous label.
			if (status.equals("0")) {
				holder.statusView.setText("未付款");
			} else if (status.equals("1")) {
				holder.statusView.setText("收款完成");
			} else if (status.equals("2")) {
				holder.statusView.setText("正在收款");
			} else if (status.equals("3")) {
				holder.statusView.setText("部分收款");
			}
			holder.countView.setText(data.getCount() + "条");
			holder.shopView.setText(data.getShopCount() + "种");
			holder.amountView.setText(data.getAmount().toString());
			holder.messageLayout.setTag(data.getOrderNumber());
			holder.searchOrderLayout.setTag(data.getOrderNumber());
		}

		// Set on every bind, not only at creation, so a recycled row opens the record it now
		// shows.
		holder.messageLayout.setOnClickListener(new HistoryOrderClickListener(this, data));

		return convertView;
	}
}
