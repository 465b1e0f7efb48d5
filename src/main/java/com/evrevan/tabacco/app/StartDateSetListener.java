/*
 * Writes the date picked in the start date picker back into its text view as year-month-day, the
 * form that StartDatePickerOpener parses on the next click.
 */
package com.evrevan.tabacco.app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final StartDatePickerOpener owner;
	private final TextView dateView;

	StartDateSetListener(StartDatePickerOpener startDatePickerOpener, TextView dateView) {
		this.owner = startDatePickerOpener;
		this.dateView = dateView;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		// monthOfYear is zero-based, so one is added. Month and day are not zero-padded.
		dateView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
