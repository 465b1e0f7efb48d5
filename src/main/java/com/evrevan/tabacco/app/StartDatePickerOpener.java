/*
 * Opens a date picker for the search dialog's start date, starting from the date already shown,
 * and passes a StartDateSetListener that writes the chosen date back.
 */
package com.evrevan.tabacco.app;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

final class StartDatePickerOpener implements View.OnClickListener {
	final SaleSearchClickListener owner;
	private final TextView dateView;

	StartDatePickerOpener(SaleSearchClickListener saleSearchClickListener, TextView dateView) {
		this.owner = saleSearchClickListener;
		this.dateView = dateView;
	}

	@Override
	public final void onClick(View v) {
		// The shown text must be year-month-day with hyphens. The month is lowered by one because
		// DatePickerDialog counts months from zero. Text without three numeric parts throws before
		// any dialog opens.
		String[] dates = dateView.getText().toString().split("-");
		DatePickerDialog datePickerDialog = new DatePickerDialog(this.owner.activity, new StartDateSetListener(this,
				dateView), Integer.valueOf(dates[0]).intValue(), Integer.valueOf(dates[1]).intValue() - 1,
				Integer.valueOf(dates[2]).intValue());
		datePickerDialog.show();
	}
}
