package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;

/**
 * Closes the dialog and restores the total that was subtracted when it opened.
 */
final class DialogCloseListener implements android.view.View.OnClickListener {	//弹窗关闭按钮的点击事件
	final QuantityClickListener parent;
	private final Dialog dialog;	//弹窗

	DialogCloseListener(QuantityClickListener parent,Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		// The keyboard is hidden first so that it is not left showing after the dialog closes.
		AppUtil.hideKeyboard(parent.adapter.context);
		parent.adapter.orderNumber += Integer.valueOf(parent.orderQuantityView.getText().toString());
		dialog.dismiss();
	}
}
