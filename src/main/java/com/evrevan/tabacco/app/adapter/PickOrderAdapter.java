/*
 * Adapts PickOrderActivity's Article list into pick rows. Each row shows the name, a one-character
 * market tag coloured by its value, the price, the original, adjusted and real quantities, and the
 * limit. The limit area of each row carries a keyed tag and uses the activity itself as its click
 * listener, so the activity's onClick reads that tag.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.PickOrderActivity;
import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.Article;

import java.util.List;

/**
 * 配货单列表适配器. Each row shows one article of the pick list; a tap on its limit area goes to
 * PickOrderActivity with the tag "position:lmt", where "-" means the limit must be fetched.
 */
public final class PickOrderAdapter extends BaseAdapter {

	/**
	 * The list is held as passed, not copied; the activity's later changes show after
	 * notifyDataSetChanged.
	 */
	private List<Article> items;
	PickOrderActivity activity;
	private LayoutInflater inflater;

	public PickOrderAdapter(List<Article> aData, PickOrderActivity activity) {
		items = aData;
		this.activity = activity;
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
		Article product = items.get(position);
		View contentView = inflater.inflate(R.layout.listview_item_pickorder, null);

		TextView itemName = (TextView) contentView.findViewById(R.id.pickorder_listitem_name);
		TextView tab1 = (TextView) contentView.findViewById(R.id.pickorder_listview_item_tab1);
		TextView price = (TextView) contentView.findViewById(R.id.pickorder_listview_item_price_number);
		TextView pickNumber = (TextView) contentView.findViewById(R.id.pickorder_listview_item_picknum);
		TextView adjustNumber = (TextView) contentView.findViewById(R.id.pickorder_listview_item_adjustnum);
		TextView realNumber = (TextView) contentView.findViewById(R.id.pickorder_listview_item_realpicknum);
		TextView limitNumber = (TextView) contentView.findViewById(R.id.pickorder_listview_item_limitnum);
		LinearLayout allowNumberLayout = (LinearLayout) contentView
				.findViewById(R.id.search_listview_item_editext_allow_number_linearlayout);

		itemName.setText(product.name);
		// 市场状态为：紧、顺、畅、新
		String market = product.market.isEmpty() ? "" : product.market.substring(0, 1);
		tab1.setText(market);
		// A value outside the four keeps the layout's default background. Rows are inflated fresh
		// each time, so no colour carries over from another row.
		if ("紧".equals(market)) {
			tab1.setBackgroundColor(activity.getResources().getColor(R.color.color_tab_jin));
		} else if ("顺".equals(market)) {
			tab1.setBackgroundColor(activity.getResources().getColor(R.color.color_tab_shun));
		} else if ("畅".equals(market)) {
			tab1.setBackgroundColor(activity.getResources().getColor(R.color.color_tab_shang));
		} else if ("新".equals(market)) {
			tab1.setBackgroundColor(activity.getResources().getColor(R.color.color_tab_xin));
		}
		price.setText(product.price.toString());
		// Appending "" turns the numbers into text; an int passed to setText would be read as a
		// resource id.
		pickNumber.setText(product.getNgtyOld() + "");
		adjustNumber.setText(product.getCha() + "");
		realNumber.setText(product.getNqty() + "");

		// 限量未知时由活动向服务器查询
		if (product.getLmt() == 0) {
			limitNumber.setText("-" + product.umSale);
			// The tag is stored under the layout's own id as key, so the reader must call getTag
			// with that same key.
			allowNumberLayout.setTag(R.id.search_listview_item_editext_allow_number_linearlayout,
					position + ":-");
		} else {
			limitNumber.setText(product.getLmt() + "" + product.umSale);
			allowNumberLayout.setTag(R.id.search_listview_item_editext_allow_number_linearlayout,
					position + ":" + product.getLmt());
		}
		// The activity must implement View.OnClickListener; the tag set above tells it which row
		// was tapped.
		allowNumberLayout.setOnClickListener(activity);
		return contentView;
	}
}
