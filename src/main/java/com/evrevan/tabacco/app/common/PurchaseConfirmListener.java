/*
 * Handles the confirm button on the limit dialog. A count within the remaining amount is written
 * to the stored article and marks it as in the cart. A count of zero only shows a limit-reached
 * toast. Both of these paths close the dialog, and the article row is reloaded by id before any
 * update.
 */
package com.evrevan.tabacco.app.common;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Article;

/**
 * Input above the remaining amount, or input that is no whole number, is reset to that amount and
 * the dialog stays open.
 */
final class PurchaseConfirmListener implements View.OnClickListener
{

	PurchaseConfirmListener(PurchaseClickListener owner, EditText editText,
			int quantity, int id, Dialog dialog2)
	{
		this.owner = owner;
		this.numberText = editText;
		this.quantity = quantity;
		this.id = id;
		this.dialog2 = dialog2;
	}

	@Override
	public void onClick(View view)
	{
		int count;
		try
		{
			count = Integer.parseInt(numberText.getText().toString());
		}
		catch (NumberFormatException e)
		{
			numberText.setText(String.valueOf(quantity));
			return;
		}
		// quantity was fixed when the dialog was built, so it does not follow later changes to the
		// row.
		if (count > quantity)
		{
			numberText.setText((new StringBuilder(String.valueOf(quantity)))
					.toString());
		}
		else
		{
			// Parses the same text again; it already parsed successfully above.
			if (Integer.valueOf(numberText.getText().toString()).intValue() != 0)
			{

				Article popUpItem2 = (Article) owner.orderHelper.queryByColumn("_id",
						Integer.valueOf(id)).get(0);
				// With shopCart 0 the input replaces buyNumber; otherwise it is added, so 4
				// already in the cart plus 2 gives 6.
				if (popUpItem2.shopCart == 0)
				{
					popUpItem2.buyNumber = Integer.valueOf(numberText.getText()
							.toString());
				}
				else
				{
					popUpItem2.buyNumber += Integer.valueOf(numberText.getText()
							.toString()).intValue();
				}
				popUpItem2.shopCart = 1;
				owner.orderHelper.updateArticle(popUpItem2);
				Toast.makeText(owner.activity, "添加成功", Toast.LENGTH_SHORT).show();

			}
			else
			{
				// Zero is typed when the prefilled remainder was already 0, and is reported as the
				// limit being reached.
				Toast.makeText(owner.activity, "购买数已经达到限制数", Toast.LENGTH_SHORT).show();
			}
			// Reached only for counts within the limit; the other paths above keep the dialog
			// open.
			dialog2.dismiss();
		}
	}

	final PurchaseClickListener owner;
	private final EditText numberText;
	private final int quantity;
	private final int id;
	private final Dialog dialog2;
}
