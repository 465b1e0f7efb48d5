/*
 * Confirm handler for the quantity dialog on PickDetailActivity. It reads the pick count shown in
 * realityText and the typed adjustment from editText, stores both on the article and saves it
 * through orderHelper. It then refreshes the adjustment and real-pick TextViews and closes the
 * dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class QuantityConfirmClickListener implements android.view.View.OnClickListener
{
	final PickDetailActivity activity;
	QuantityConfirmClickListener(PickDetailActivity activity, EditText editText, Dialog dialog)
	{
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}
	
	private final EditText editText;
	private final Dialog dialog;

	public final void onClick(View view)
	{
		if(editText.getText() == null || "".equals(editText.getText().toString().trim()))
		{
			Toast.makeText(activity, "\u8BF7\u8F93\u5165\u8C03\u6574\u91CF", Toast.LENGTH_SHORT).show();
			return;
		}
		Integer nqty;
		Integer cha;
		// If either text fails to parse, such as a lone minus sign left in editText, the same
		// toast shows and the method returns before the article is touched, with the dialog still
		// open.
		try
		{
			nqty = Integer.valueOf(activity.realityText.getText().toString());
			cha = Integer.valueOf(editText.getText().toString());
		}
		catch(NumberFormatException e)
		{
			Toast.makeText(activity, "\u8BF7\u8F93\u5165\u8C03\u6574\u91CF", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.article.setNqty(nqty);
		activity.article.setCha(cha);
		activity.orderHelper.updateArticle(activity.article);
		activity.adjustNumText.setText((new StringBuilder()).append(activity.article.getCha()).toString());
		activity.realPickNumText.setText((new StringBuilder()).append(activity.article.getNqty()).toString());
		dialog.dismiss();
	}
}
