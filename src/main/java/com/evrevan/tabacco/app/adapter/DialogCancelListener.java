package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;

final class DialogCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	final QuantityDialogListener owner;
	DialogCancelListener(QuantityDialogListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before cancelling; the dialog's cancel listener restores the count
		// subtracted from displayMode.
		AppUtil.hideKeyboard(owner.adapter.context);
		dialog.cancel();
	}

}
