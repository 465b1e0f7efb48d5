/*
 * Handles cancel on the limit dialog. It looks up the private mShowing field on the superclass of
 * dialog1's runtime class and sets it to true by reflection, then dismisses dialog2.
 */
package com.evrevan.tabacco.app.common;

import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;

final class DialogReopenListener implements View.OnClickListener
{

	DialogReopenListener(PurchaseClickListener owner, Dialog dialog1,
			Dialog dialog2)
	{
		this.owner = owner;
		this.dialog1 = dialog1;
		this.dialog2 = dialog2;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			Field field = dialog1.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog1, Boolean.valueOf(true));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dialog2.dismiss();
	}

	final PurchaseClickListener owner;
	private final Dialog dialog1;
	private final Dialog dialog2;
}
