/*
 * Click handler whose only action is to dismiss the dialog it was built with; it sends no request
 * and changes no state on the activity it holds.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements android.view.View.OnClickListener{

	private final Dialog dialog;
	final OrderSignDetailActivity activity;

	CancelDialogListener(OrderSignDetailActivity ordersigndetailactivity, Dialog dialog1)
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
