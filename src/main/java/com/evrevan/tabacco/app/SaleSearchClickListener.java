/*
 * Opens the sales search dialog. It builds the spinner labels from activity.items3 after one fixed
 * first label, and maps each label to the key sent with the query. It wires the close button, both
 * date pickers and the confirm button; the confirm button receives every input view together with
 * the label-to-key map.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrevan.tabacco.app.model.KeyValue;

import java.util.HashMap;
import java.util.Map;

final class SaleSearchClickListener implements View.OnClickListener {
	final SaleManageActivity activity;

	SaleSearchClickListener(SaleManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Slot 0 holds the fixed first label, so the array is one longer than items3. For example,
		// three entries give four labels.
		final String[] spinnerItems = new String[activity.items3.size() + 1];
		final Map<String, String> itemValues = new HashMap<String, String>();
		spinnerItems[0] = "全部";
		// The fixed label maps to key -1. Labels are the map keys, so if items3 repeats a value,
		// only the last key for it is kept.
		itemValues.put(spinnerItems[0], "-1");
		for (int i = 0; i < activity.items3.size(); i++) {
			spinnerItems[i + 1] = ((KeyValue) activity.items3.get(i)).getValue();

			itemValues.put(((KeyValue) activity.items3.get(i)).getValue(),
					((KeyValue) activity.items3.get(i)).getKey());
		}

		Dialog dialog = new Dialog(activity, R.style.Dialog);
		View searchView = LayoutInflater.from(activity).inflate(R.layout.dialog_salemanage_search, null);
		dialog.setContentView(searchView);
		Button closeBtn = (Button) searchView.findViewById(R.id.dialog_salemanage_btnClose);
		closeBtn.setOnClickListener(new DialogDismissListener2(this, dialog));

		final ConditionSpinnerAdapter spinnerAdapter;
		final Spinner spinner = (Spinner) searchView.findViewById(R.id.salemanage_Spinner_condition1);
		// The adapter receives the spinner so that its drop-down rows can highlight the current
		// selection.
		spinnerAdapter = new ConditionSpinnerAdapter(this, activity, spinnerItems, spinner);

		spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);

		spinner.setAdapter(spinnerAdapter);
		spinner.setVisibility(View.VISIBLE);

		final EditText codeOrNameField = (EditText) searchView.findViewById(R.id.salemanage_eidtext_condition2);

		final TextView startDateView = (TextView) searchView.findViewById(R.id.salemanage_textview_condition3);
		// Both date fields start at the activity's year, month and day joined by hyphens, the form
		// the date pickers split on.
		startDateView.setText(activity.year + "-" + activity.month + "-" + activity.day);
		startDateView.setOnClickListener(new StartDatePickerOpener(this, startDateView));

		final TextView endDateView = (TextView) searchView.findViewById(R.id.salemanage_textview_condition4);
		endDateView.setText(activity.year + "-" + activity.month + "-" + activity.day);

		endDateView.setOnClickListener(new EndDatePickerOpener(this, endDateView));
		Button sureBtn = (Button) searchView.findViewById(R.id.dialog_salemanage_sure);
		sureBtn.setOnClickListener(new SaleSearchConfirmListener(this, itemValues, spinnerItems, spinner,
				codeOrNameField, startDateView, endDateView, dialog));
		dialog.show();
	}
}
