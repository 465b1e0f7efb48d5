/*
 * Opens the purchase flow for the article whose _id is stored in the clicked view's tag. It builds
 * two dialogs from the current stored article. The quantity dialog is shown at once and shows the
 * count already ordered. The limit dialog is created hidden; it lists the ordered count, the
 * restrict limit and the remaining amount, and its input is prefilled with that remainder. The
 * button listeners receive the article, the id and both dialogs, so AddToCartListener can switch
 * from the first dialog to the second, and the confirm and cancel handlers all act on the same
 * row.
 */
package com.evrevan.tabacco.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;

import java.util.List;

public final class PurchaseClickListener implements View.OnClickListener
{
	private Context context;
	private LayoutInflater inflater;
	private List items;
	/**
	 * Package-visible so the helper listeners can show toasts and reach the database through this
	 * owner.
	 */
	Activity activity;
	OrderHelper orderHelper;

	public PurchaseClickListener(Context context, List items, Activity activity, OrderHelper orderHelper)
	{
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.orderHelper = orderHelper;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void onClick(View v)
	{

		// The tag must be a decimal integer string, or valueOf throws.
		int id = Integer.valueOf(v.getTag().toString());
		System.out.println("tag:" + id);
		List popUpItems = orderHelper.queryByColumn("_id", Integer.valueOf(id));
		// Assumes the query returns at least one row for the id.
		Article item = (Article) popUpItems.get(0);

		View buyNumberView = inflater.inflate(R.layout.dialog_wares, null);
		((TextView) buyNumberView.findViewById(R.id.dialog1_text)).setText((new StringBuilder(String.valueOf(item.name))).append(context.getResources().getString(R.string.dialog_buy_number)).toString());
		((TextView) buyNumberView.findViewById(R.id.dialog1_text2)).setText("你已订购" + item.buyNumber + "条");
		Dialog dialog1 = new Dialog(activity, R.style.Dialog);
		dialog1.setContentView(buyNumberView);
		// Only this first dialog is visible; AddToCartListener shows the limit dialog later.
		dialog1.show();

		View dialog2View = inflater.inflate(R.layout.dialog_wares2, null);
		// The remaining amount: restrict 10 and buyNumber 4 leave 6, which also prefills the input
		// below.
		int quantity = item.restrict - item.buyNumber;
		((TextView) dialog2View.findViewById(R.id.dialog2_title)).setText((new StringBuilder(String.valueOf(item.name))).append(context.getResources().getString(R.string.dialog_buy_number)).toString());
		((TextView) dialog2View.findViewById(R.id.dialog2_text1)).setText("1.你已订购" + item.buyNumber + "条");
		((TextView) dialog2View.findViewById(R.id.dialog2_text2)).setText("2.烟品限量为" + item.restrict);
		((TextView) dialog2View.findViewById(R.id.dialog2_text3)).setText("3.当前还可以订购" + quantity + "条");
		EditText numberText = (EditText) dialog2View.findViewById(R.id.dialog2_edittext);
		numberText.setText((new StringBuilder(String.valueOf(quantity))).toString());
		Dialog dialog2 = new Dialog(activity, R.style.Dialog);
		dialog2.setContentView(dialog2View);

		Button dialog2Sure = (Button) dialog2View.findViewById(R.id.dialog2_sure);
		Button dialog2Cancle = (Button) dialog2View.findViewById(R.id.dialog2_cancle);
		dialog2Sure.setOnClickListener(new PurchaseConfirmListener(this, numberText, quantity, id, dialog2));
		// Cancel on the limit dialog goes to DialogReopenListener, which acts on both dialogs.
		dialog2Cancle.setOnClickListener(new DialogReopenListener(this, dialog1, dialog2));

		Button Sure = (Button) buyNumberView.findViewById(R.id.dialog_sure);
		Button Cancle = (Button) buyNumberView.findViewById(R.id.dialog_cancle);
		Sure.setOnClickListener(new AddToCartListener(this, buyNumberView, item, dialog2, id, dialog1));
		// Cancel on the first dialog goes to DialogDismissListener, which is given that dialog.
		Cancle.setOnClickListener(new DialogDismissListener(this, dialog1));

	}

}
