/*
 * Binds ProductRecord items to store-management rows and reuses convertView. Each row shows a name
 * and three values, with backgrounds chosen by per-value flags. The records' memo and name fields
 * decide which values get a StoreEditClickListener. Every listener gets this adapter, the three
 * value views, the total view and the record. The price limits are copied from StoreManageActivity
 * statics on the first notifyDataSetChanged.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.StoreManageActivity;
import com.evrevan.tabacco.app.model.ProductRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家管理适配器
 * 
 */
public final class StoreManageAdapter extends BaseAdapter {

	Context context;
	/**
	 * Raw List of ProductRecord; getItems returns this same reference, not a copy.
	 */
	private List items;
	private List selected;

	LayoutInflater inflater;

	/**
	 * Both limits stay null until the first notifyDataSetChanged fills them.
	 */
	Double lowerLimit;
	Double upperLimit;

	/**
	 * Summary views passed in by the constructor, kept for the edit listeners that receive this
	 * adapter.
	 */
	TextView totalView;

	TextView countView;
	EditText priceEdit, stockEdit, costEdit;

	public StoreManageAdapter(Context context, List aData, TextView totalView,
			TextView countView) {
		this.context = context;
		items = aData;
		inflater = LayoutInflater.from(context);
		this.totalView = totalView;
		this.countView = countView;
		selected = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {
		return (ProductRecord) items.get(position);
	}

	public long getItemId(int actualPos) {
		return actualPos;
	}

	/**
	 * Rows are recycled, so each branch below must set the text, background, color and listeners
	 * again; otherwise a reused row would keep another record's state.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ProductRecord product = (ProductRecord) items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_storemanage,
					null);
		}

		TextView itemName = (TextView) convertView
				.findViewById(R.id.store_manage_name);
		TextView priceNum = (TextView) convertView
				.findViewById(R.id.store_manage_xsjg);
		TextView stockNum = (TextView) convertView
				.findViewById(R.id.store_manage_kcsl);
		TextView stockNumD = (TextView) convertView
				.findViewById(R.id.store_manage_kcsl_d);

		TextView costNum = (TextView) convertView
				.findViewById(R.id.store_manage_cbjg);
		TextView totalValue = (TextView) convertView
				.findViewById(R.id.store_manage_cbhj);

		// 按修改标志切换背景
		if (product.getFlagOne() == 0) {
			priceNum.setBackgroundResource(R.drawable.detail_editview_order_num);
		} else {
			priceNum.setBackgroundResource(R.drawable.detail_editview_order_num_xg);
		}
		if (product.getFlagTwo() == 0) {
			stockNum.setBackgroundResource(R.drawable.detail_editview_order_num);
		} else {
			stockNum.setBackgroundResource(R.drawable.detail_editview_order_num_xg);
		}
		if (product.getFlagThree() == 0) {
			costNum.setBackgroundResource(R.drawable.detail_editview_order_num);
		} else {
			costNum.setBackgroundResource(R.drawable.detail_editview_order_num_xg);
		}

		if (product != null) {
			itemName.setText(product.getProductUnit());
			priceNum.setText(product.getProductPrice());
			stockNum.setText(product.getProductStock());
			stockNumD.setText(product.getProductSpec());
			costNum.setText(product.getProductBrand());
			// "#.#" keeps at most one decimal, so "12.34" shows "12.3" and "5.0" shows "5". Text
			// that is not a number makes Double.valueOf throw, and that exception leaves getView.
			DecimalFormat df = new DecimalFormat("#.#");
			totalValue.setText(df.format(Double.valueOf(product
					.getProductImage()))
					+ "");
			// 价格、库存、成本
			priceNum.setTag(product.getProductPrice());
			stockNum.setTag(product.getProductStock());
			costNum.setTag(product.getProductBrand());

			// A memo of "0" makes all three values editable. Only when the memo is not "0" does a
			// name of "1" restrict editing to the price.
			if ("0".equals(product.getProductMemo())) {
				priceNum.setOnClickListener(new StoreEditClickListener(this,
						priceNum, stockNum, costNum, totalValue, product));
				stockNum.setOnClickListener(new StoreEditClickListener(this,
						priceNum, stockNum, costNum, totalValue, product));
				costNum.setOnClickListener(new StoreEditClickListener(this,
						priceNum, stockNum, costNum, totalValue, product));
			} else if ("1".equals(product.getProductName())) {
				// Stock and cost become plain red, wrap-content text with no background and no
				// click listener, while price stays editable.
				LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				costNum.setBackgroundDrawable(null);
				costNum.setTextColor(context.getResources().getColor(R.color.red));
				costNum.setLayoutParams(tlp);
				stockNum.setBackgroundDrawable(null);
				stockNum.setTextColor(context.getResources().getColor(R.color.red));
				stockNum.setLayoutParams(tlp);
				stockNum.setOnClickListener(null);
				costNum.setOnClickListener(null);
				priceNum.setOnClickListener(new StoreEditClickListener(this,
						priceNum, stockNum, costNum, totalValue, product));
			} else {
				// The default case resets the text color to black and makes all three values
				// editable again.
				costNum.setTextColor(context.getResources().getColor(R.color.black));
				stockNum.setTextColor(context.getResources().getColor(R.color.black));
				priceNum.setOnClickListener(new StoreEditClickListener(this,
						priceNum, stockNum, costNum, totalValue, product));
				stockNum.setOnClickListener(new StoreEditClickListener(this,
						priceNum, stockNum, costNum, totalValue, product));
				costNum.setOnClickListener(new StoreEditClickListener(this,
						priceNum, stockNum, costNum, totalValue, product));
			}
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The limits are copied from the activity's statics at the first notify; edits keep them after.
		if (lowerLimit == null) {
			// If defaultAmount is null at this moment, lowerLimit stays null and the copy runs
			// again on the next notify.
			lowerLimit = StoreManageActivity.defaultAmount;
			upperLimit = StoreManageActivity.defaultRate;
		}
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
}
