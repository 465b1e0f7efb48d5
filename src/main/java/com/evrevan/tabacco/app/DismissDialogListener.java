/*
 * Click handler whose only action is to dismiss the dialog passed in; like CancelDialogListener,
 * it changes nothing on the activity it holds.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements android.view.View.OnClickListener {

	private final Dialog dialog;
	final OrderSignDetailActivity activity;

	DismissDialogListener(OrderSignDetailActivity ordersigndetailactivity, Dialog dialog1)
	{
		super();
		activity = ordersigndetailactivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
