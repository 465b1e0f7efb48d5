/*
 * Binds a list of Goods to product rows. It reuses a recycled row view when one is given but looks
 * up the six text views on every bind. Name, specification, price and stock are set directly, and
 * AppUtil.setCategoryLabels fills the flag and unit views from the product.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.Goods;

import java.util.List;

public final class ProductAdapter extends BaseAdapter {
	protected final String tag = "FindAdapter";
	private List items;
	private LayoutInflater inflater;

	/**
	 * 构造函数
	 */
	public ProductAdapter(Context context, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * items总数
	 */
	public final int getCount() {
		return items.size();
	}

	/**
	 * 根据位置得到对象
	 */
	public final Object getItem(int position) {
		// Every list element must be a Goods; any other type throws ClassCastException here and in
		// getView.
		return (Goods)items.get(position);
	}

	/**
	 * 根据位置得到ItemId
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 得到相应位置的view
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 初始化item中各view对象
		Goods product = (Goods)items.get(position);
		// Only a missing row is inflated; a recycled view keeps its layout and has its fields
		// overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_product_item, null);
		}
		TextView nameview =(TextView) convertView.findViewById(R.id.product_item_name);
		TextView flagview =(TextView) convertView.findViewById(R.id.product_item_flag);
		TextView skuview =(TextView) convertView.findViewById(R.id.product_item_specification);
		TextView priceview =(TextView) convertView.findViewById(R.id.product_item_price);
		TextView stockview =(TextView) convertView.findViewById(R.id.product_item_stock);
		TextView unitview =(TextView) convertView.findViewById(R.id.product_item_unit);

		// A null element leaves a recycled row showing the previous product's text.
		if (product != null) {
			nameview.setText(product.getName());
			AppUtil.setCategoryLabels(flagview,unitview, product);
			skuview.setText(product.getSpecifics());
			// Concatenation turns the price into its string form before it reaches setText.
			priceview.setText(product.getPrice() + "");
			stockview.setText(product.getStock());

		}
		return convertView;
	}

	public final void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
}
