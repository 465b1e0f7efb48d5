/*
 * Runs the sales search when the dialog's confirm button is tapped. It reads the chosen condition
 * key, the trimmed code-or-name text and both date strings. It then resets paging, starts the
 * first-page query and closes the dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

final class SaleSearchConfirmListener implements View.OnClickListener {
	final SaleSearchClickListener owner;
	private final Map itemValues;
	private final String[] spinnerItems;
	private final Spinner spinner;
	private final EditText codeOrNameField;
	private final TextView startDateView;
	private final TextView endDateView;
	private final Dialog dialog;

	SaleSearchConfirmListener(SaleSearchClickListener saleSearchClickListener, Map itemValues, String[] spinnerItems,
			Spinner spinner, EditText codeOrNameField, TextView startDateView, TextView endDateView, Dialog dialog) {
		this.owner = saleSearchClickListener;
		this.itemValues = itemValues;
		this.spinnerItems = spinnerItems;
		this.spinner = spinner;
		this.codeOrNameField = codeOrNameField;
		this.startDateView = startDateView;
		this.endDateView = endDateView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.progressDialog.setMessage("正在查询数据");
		owner.activity.progressDialog.show();
		// The selected label is mapped back to its key, so the fixed first label sends -1.
		String spinnerValue = (String) itemValues.get(spinnerItems[spinner.getSelectedItemPosition()]);
		String codeOrName = codeOrNameField.getText().toString().trim();

		String search_strach = startDateView.getText().toString();
		String queryText = endDateView.getText().toString();
		// A fresh search always starts both lists from page 1 in search mode 1.
		owner.activity.page1 = 1;
		owner.activity.page2 = 1;
		owner.activity.searchMode = 1;
		// Dates are passed as the year-month-day text shown in the dialog, unchanged.
		owner.activity.queryPage1(spinnerValue, codeOrName, search_strach, queryText, true);
		dialog.dismiss();
	}
}
