/*
 * Click handler that hides the soft keyboard for PickDetailActivity through AppUtil and then
 * dismisses the dialog given at construction, without reading or saving anything from that dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;

final class PickDetailDismissClickListener implements android.view.View.OnClickListener
{
	final PickDetailActivity activity;
	PickDetailDismissClickListener(PickDetailActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	private final Dialog dialog;

	public final void onClick(View view)
	{
		AppUtil.hideKeyboard(activity);
		dialog.dismiss();
	}
}
