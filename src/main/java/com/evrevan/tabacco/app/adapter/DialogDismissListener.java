/*
 * Closes the quantity dialog: hides the keyboard, adds the integer shown in the owner's order
 * quantity view to the adapter's order count, then dismisses the dialog.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;

final class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final AllowNumberClickListener owner;

	DialogDismissListener(AllowNumberClickListener aListener, Dialog aDialog) {
		owner = aListener;
		dialog = aDialog;
	}

	@Override
	public void onClick(View v) {
		AppUtil.hideKeyboard(owner.adapter.context);
		// A non-integer text throws here, so the dialog stays open.
		owner.adapter.orderNumber += Integer.valueOf(owner.orderQuantityView.getText().toString());
		dialog.dismiss();
	}
}
