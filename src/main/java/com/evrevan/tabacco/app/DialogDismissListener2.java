/*
 * Closes the dialog it was built with when the attached view is clicked. SaleSearchClickListener
 * uses it for the search dialog's close button.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener {
	final SaleSearchClickListener owner;
	private final Dialog dialog;

	DialogDismissListener2(SaleSearchClickListener saleSearchClickListener, Dialog dialog) {
		this.owner = saleSearchClickListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
