/*
 * Supplies the condition spinner in the sales search dialog, drawing each drop-down row from its
 * own layout and colouring the row that matches the spinner's current selection.
 */
package com.evrevan.tabacco.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

final class ConditionSpinnerAdapter extends ArrayAdapter {
	final SaleSearchClickListener owner;
	private final Spinner spinner;

	ConditionSpinnerAdapter(SaleSearchClickListener saleSearchClickListener, Context context, String[] spinnerItems,
			Spinner spinner) {
		super(context, android.R.layout.simple_spinner_item, spinnerItems);
		this.owner = saleSearchClickListener;
		this.spinner = spinner;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = owner.activity.getLayoutInflater().inflate(R.layout.spinner_item_shopcart, parent, false);
		TextView tv = (TextView) view.findViewById(R.id.label);
		tv.setText((CharSequence) getItem(position));
		// Only the selected position gets the highlight colours. Other rows keep the layout's
		// defaults, because no view is recycled.
		if (spinner.getSelectedItemPosition() == position) {
			tv.setTextColor(owner.activity.getResources().getColor(R.color.spinner_item_text));
			view.setBackgroundColor(owner.activity.getResources().getColor(R.color.spinner_item));
		}
		return view;
	}
}
