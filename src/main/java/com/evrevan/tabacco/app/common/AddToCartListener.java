/*
 * Handles the confirm button of the quantity dialog. A count that is not a number, or one that
 * would push the ordered total past the article's restrict value, shows the limit dialog.
 * Otherwise the new count is written to the stored article and the article is marked as in the
 * cart. The quantity dialog is closed in every case.
 */
package com.evrevan.tabacco.app.common;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.Article;

final class AddToCartListener implements android.view.View.OnClickListener
{

	AddToCartListener(PurchaseClickListener owner, View buyNumberView,
			Article item, Dialog dialog2, int id, Dialog dialog1)
	{
		this.owner = owner;
		this.buyNumberView = buyNumberView;
		this.item = item;
		this.dialog2 = dialog2;
		this.id = id;
		this.dialog1 = dialog1;
	}

	@Override
	public void onClick(View view)
	{
		EditText buyNumber = (EditText) buyNumberView
				.findViewById(R.id.dialog_edittext);
		// Empty input just closes the dialog and changes nothing.
		if (buyNumber.getText().toString() == null
				|| "".equals(buyNumber.getText().toString()))
		{
			dialog1.dismiss();
			return;
		}
		int count;
		try
		{
			count = Integer.parseInt(buyNumber.getText().toString());
		}
		catch (NumberFormatException e)
		{
			dialog2.show();
			dialog1.dismiss();
			return;
		}
		// The check uses the article as it was loaded when the dialog opened. For example,
		// buyNumber 3, restrict 10 and input 8 give 11 > 10, so the limit dialog opens.
		if (count + item.buyNumber > item.restrict)
		{
			dialog2.show();
		}
		else
		{
			// The row is reloaded by id, so the update starts from its current stored values.
			Article popUpItem2 = (Article) owner.orderHelper.queryByColumn("_id",
					Integer.valueOf(id)).get(0);
			// If the article is not yet in the cart, the input replaces buyNumber; if it is
			// already in the cart, the input is added to it.
			if (popUpItem2.shopCart == 0)
			{
				popUpItem2.buyNumber = Integer.valueOf(buyNumber.getText()
						.toString());
			}
			else
			{
				popUpItem2.buyNumber += Integer.valueOf(buyNumber.getText()
						.toString()).intValue();
			}
			popUpItem2.shopCart = 1;

			owner.orderHelper.updateArticle(popUpItem2);
			Toast.makeText(owner.activity, "添加成功", Toast.LENGTH_SHORT).show();
		}
		// This also runs after the limit dialog is shown, so only the limit dialog stays visible.
		dialog1.dismiss();
	}

	final PurchaseClickListener owner;
	private final View buyNumberView;
	private final Article item;
	private final Dialog dialog2;
	private final int id;
	private final Dialog dialog1;
}
