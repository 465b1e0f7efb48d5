/*
 * Supplies the drop-down rows of the search dialog's condition spinner, whose entries
 * SearchDialogClickListener2 builds from the category names. Each drop-down row is inflated fresh
 * from spinner_item_shopcart, with the item text put in its label view. The row at the spinner's
 * current selection also gets the highlight text and background colours. The closed spinner uses
 * the stock simple_spinner_item layout passed to the super constructor.
 */
package com.evrevan.tabacco.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

final class ConditionSpinnerAdapter2 extends ArrayAdapter<String> {

	final SearchDialogClickListener2 parent;
	private final Spinner spinner;

		ConditionSpinnerAdapter2(
				SearchDialogClickListener2 searchDialogClickListener,
				Context context,String[] objs,Spinner spinner) {
			super(context, android.R.layout.simple_spinner_item, objs);
			
			this.parent = searchDialogClickListener;
			this.spinner = spinner;
			
		}

		@Override
		public final View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = this.parent.activity.getLayoutInflater();
			// convertView is not reused, so every call inflates a new row.
			View row = inflater
                    .inflate(R.layout.spinner_item_shopcart, parent, false);
			TextView label = (TextView) row.findViewById(R.id.label);
			label.setText(this.getItem(position));
			if (this.spinner.getSelectedItemPosition() == position){
				label.setTextColor(this.parent.activity.getResources().getColor(
                        R.color.spinner_item_text));
				row.setBackgroundColor(this.parent.activity.getResources().getColor(
                        R.color.spinner_item));
			}
			
			return row;
		}

	}
