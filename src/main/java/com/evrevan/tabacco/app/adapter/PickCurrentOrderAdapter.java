/*
 * Adapts PickCurrentOrderActivity's Order list. It inflates a new row on each call and starts one
 * ImageDownloadTask per row for the picture. The tag views are shown or hidden by their flag
 * values, and the texts come straight from the Order getters.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevan.tabacco.app.PickCurrentOrderActivity;
import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.model.Order;

import java.util.List;

/**
 * 配货-当前订单列表适配器. Each row shows one order line with its picture, tags, price, limit and
 * ordered quantity.
 */
public final class PickCurrentOrderAdapter extends BaseAdapter {

	/**
	 * Kept as the context handed to each row's ImageDownloadTask.
	 */
	PickCurrentOrderActivity activity;
	private List items;
	private LayoutInflater inflater;

	public PickCurrentOrderAdapter(PickCurrentOrderActivity activity, List items) {
		this.activity = activity;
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
		Order order = (Order) items.get(position);
		View root = inflater.inflate(R.layout.listview_item_pickcurrentorder, null);

		ImageView image = (ImageView) root.findViewById(R.id.pickcurrentorder_listitem_image);
		TextView name = (TextView) root.findViewById(R.id.pickcurrentorder_listitem_name);
		TextView tab0 = (TextView) root.findViewById(R.id.pickcurrentorder_listview_item_tab0);
		TextView tab1 = (TextView) root.findViewById(R.id.pickcurrentorder_listview_item_tab1);
		TextView tab2 = (TextView) root.findViewById(R.id.pickcurrentorder_listview_item_tab2);
		TextView price = (TextView) root.findViewById(R.id.pickcurrentorder_listview_item_price_number);
		TextView limit = (TextView) root.findViewById(R.id.pickcurrentorder_listview_item_restrict_number);
		TextView quantity = (TextView) root.findViewById(R.id.pickcurrentorder_listview_item_order_quantity);

		name.setText(order.getCgtName());
		// 荐品标签
		tab0.setVisibility("1".equals(order.getRecommendFlag()) ? View.VISIBLE : View.GONE);
		// 品牌类别
		tab1.setText(order.getBrdTypeName());
		// 推荐/促销标签
		tab2.setVisibility("1".equals(order.getCgtcartPromote()) ? View.VISIBLE : View.GONE);
		price.setText(order.getPrice());
		// Limit and unit are joined with no space between them, so 10 and 条 give 10条.
		limit.setText(order.getQtyLmt() + order.getUmSaleName());
		quantity.setText(order.getOrdQty());

		// The array holds code, image URL, image version and image name in that order, and is
		// passed as the task's execute arguments.
		String[] picsArray = new String[4];
		picsArray[0] = order.getCgtCode();
		picsArray[1] = order.getImageUrl();
		picsArray[2] = order.getImageVersion();
		picsArray[3] = order.getImageName();
		(new ImageDownloadTask(image, activity, Boolean.valueOf(true), "52", "78")).execute(picsArray);
		return root;
	}
}
