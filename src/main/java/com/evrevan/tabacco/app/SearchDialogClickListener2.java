/*
 * Opens the search dialog for StoreManageActivity's product lists. From pendingItems it builds the
 * spinner's choices, with "全部" first and each item's value after it, and a map from each value
 * back to its key. The choices, the map, the spinner, the text field and the dialog all go to
 * SearchSureClickListener, which runs the search when confirmed.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

final class SearchDialogClickListener2 implements View.OnClickListener {
	final StoreManageActivity activity;

	SearchDialogClickListener2(StoreManageActivity storeManageActivity) {
		activity = storeManageActivity;
	}

	public final void onClick(View v) {
		Map<String, String> map = new HashMap<String, String>();
		// The array is one longer than pendingItems, so item i sits at position i + 1; two
		// categories give three entries.
		String[] pendingKeyValues = new String[this.activity.pendingItems.size() + 1];
		pendingKeyValues[0] = "全部";
		for (int i = 0; i < this.activity.pendingItems.size(); i++) {
			pendingKeyValues[i + 1] = this.activity.pendingItems.get(i).getValue();
			// If two items share a value, the later key replaces the earlier one in the map.
			map.put(this.activity.pendingItems.get(i).getValue(), this.activity.pendingItems.get(i)
					.getKey());
		}

		final Dialog dialog = new Dialog(this.activity, R.style.Dialog);
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View layout = inflater.inflate(R.layout.dialog_storemanage_search, null);
		dialog.setContentView(layout);
		((Button) layout.findViewById(R.id.dialog_storemanage_btnClose)).setOnClickListener(
				new DialogCloseListener(this, dialog));

		Spinner spinner = (Spinner) layout.findViewById(R.id.storemanage_Spinner_condition1);

		spinner.setAdapter(new ConditionSpinnerAdapter2(this, this.activity, pendingKeyValues,
				spinner));
		spinner.setVisibility(View.VISIBLE);
		final EditText editText = (EditText) layout.findViewById(R.id.storemanage_eidtext_condition2);
		((Button) layout.findViewById(R.id.dialog_storemanage_sure)).setOnClickListener(
				new SearchSureClickListener(this, pendingKeyValues, spinner, map, editText, dialog));

		dialog.show();
	}
}
