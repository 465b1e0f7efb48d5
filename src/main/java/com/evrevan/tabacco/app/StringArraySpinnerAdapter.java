/*
 * Supplies drop-down rows for the activity's priceSpinner from a String array, highlighting the
 * row at the spinner's current selection.
 */
package com.evrevan.tabacco.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class StringArraySpinnerAdapter extends
		ArrayAdapter<String> {
	final PickOrderActivity activity;

	StringArraySpinnerAdapter(PickOrderActivity pickOrderactivity, Context paramContext,
			String strings[]) {
		super(paramContext, android.R.layout.simple_spinner_item, strings);
		activity = pickOrderactivity;
	}

	/**
	 * Inflates a new spinner_item_shopcart row on every call and ignores the given view. Rows
	 * other than priceSpinner's selected position keep the layout's default colors. The highlight
	 * therefore follows the selection at the moment the list is drawn.
	 */
	public final View getDropDownView(int position, View view, ViewGroup parent) {
		LayoutInflater layoutinflater = activity.getLayoutInflater();
		View itemView = layoutinflater.inflate(
				R.layout.spinner_item_shopcart, parent, false);
		TextView labelView = (TextView) itemView.findViewById(
				R.id.label);
		labelView.setText((CharSequence) getItem(position));
		if (activity.priceSpinner.getSelectedItemPosition() == position) {
			labelView.setTextColor(activity.getResources().getColor(
					R.color.spinner_item_text));
			itemView.setBackgroundColor(activity.getResources().getColor(
					R.color.spinner_item));
		}
		return itemView;
	}
}
