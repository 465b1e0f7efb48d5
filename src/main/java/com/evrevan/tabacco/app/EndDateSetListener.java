/*
 * Writes the date picked in the end date picker back into its text view as year-month-day, the
 * form that EndDatePickerOpener parses on the next click.
 */
package com.evrevan.tabacco.app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
	final EndDatePickerOpener owner;
	private final TextView dateView;

	EndDateSetListener(EndDatePickerOpener endDatePickerOpener, TextView dateView) {
		this.owner = endDatePickerOpener;
		this.dateView = dateView;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so one is added. Month and day are not zero-padded.
		dateView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
