/*
 * Supplies the drop-down rows for the activity's typeSpinner from a raw list whose items are cast
 * to CharSequence when shown.
 */
package com.evrevan.tabacco.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ArrayAdapter1 extends ArrayAdapter {
	final PickOrderActivity activity;

	ArrayAdapter1(PickOrderActivity paramPickOrderActivity, Context paramContext,
			List paramList) {
		super(paramContext, android.R.layout.simple_spinner_item, paramList);
		activity = paramPickOrderActivity;
	}

	/**
	 * Inflates a new spinner_item_shopcart row on every call and does not reuse the passed view.
	 * Any item that is not a CharSequence makes the cast throw. Only the row at typeSpinner's
	 * current selection gets the highlight text and background colors.
	 */
	public final View getDropDownView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View row = inflater.inflate(
				R.layout.spinner_item_shopcart, parent, false);
		TextView label = (TextView) row
				.findViewById(R.id.label);
		label.setText((CharSequence) getItem(position));
		if (activity.typeSpinner.getSelectedItemPosition() == position) {
			label.setTextColor(activity.getResources().getColor(
					R.color.spinner_item_text));
			row.setBackgroundColor(activity.getResources().getColor(R.color.spinner_item));
		}
		return row;
	}
}
