/*
 * Opens a quantity dialog for one favourite row. Before the dialog shows, the row's current count
 * is taken out of the adapter's running displayMode total, so QuantityTextWatcher can cap the new
 * order quantity against the remaining allowance without counting this row twice. Cancelling adds
 * the old count back. Confirming through DialogConfirmListener adds the new order quantity
 * instead.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.Article;

final class QuantityDialogListener implements View.OnClickListener  {
	private final TextView hintView;
	private final Article item;
    private final TextView countView;
	final FavoriteAdapter adapter;

	QuantityDialogListener(FavoriteAdapter myAdapter, TextView countView, TextView hintView, Article item) {
        this.adapter = myAdapter;
        this.countView = countView;
		this.hintView = hintView;
        this.item = item;
    }

	@Override
	public final void onClick(View v) {
		final TextView currentNumber = countView;
		final TextView totalNumber = hintView;
		final Article product=item;
		// Throws NumberFormatException if the row's count text is not an integer, before any
		// dialog is built.
		adapter.displayMode = adapter.displayMode - Integer.valueOf(currentNumber.getText().toString());
		final View dialogview = adapter.inflater.inflate(R.layout.dialog_search_xuqiu, null);
		final EditText textview2 =(EditText)dialogview.findViewById(R.id.search_eidtext_shopcart_condition2);
		textview2.setHint(totalNumber.getText() + "");

		textview2.requestFocus();

		final TextView textview1 =(TextView)dialogview.findViewById(R.id.search_eidtext_shopcart_condition1);
		TextView contentTv =(TextView) dialogview.findViewById(R.id.search_textview_name);//品名
		contentTv.setText(product.name);
		// 提示文字须为数字，否则抛出异常
		Long.valueOf(textview2.getHint().toString());

		// Starts the order field at the stored order quantity; the watcher rewrites it on each
		// edit.
		textview1.setText(product.orderQuantity +"");
		textview2.addTextChangedListener(new QuantityTextWatcher(this, textview2, textview1, product));
		Button btnSure = (Button)dialogview.findViewById(R.id.dialog_search_shopcart_sure);
		Button btnClose = (Button)dialogview.findViewById(R.id.dialog_search_shopcart_btnClose);
		ImageView plus = (ImageView)dialogview.findViewById(R.id.dialog_seatch_shopcart_plus);
		ImageView minus = (ImageView)dialogview.findViewById(R.id.dialog_seatch_shopcart_minus);
		plus.setVisibility(View.GONE);
		minus.setVisibility(View.GONE);

		final Dialog myDialog = new Dialog(adapter.activity, R.style.Dialog);
		myDialog.setContentView(dialogview);
		// Only cancelling, by the back key or the close button, restores the count;
		// DialogConfirmListener uses dismiss, which does not fire this listener.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				adapter.displayMode += Integer.valueOf(currentNumber.getText().toString());
			}
		});
		myDialog.show();
		
		AppUtil.scheduleShowKeyboard(textview2);
		// Positions cross over here: the row's hint view becomes the listener's countView and
		// takes the typed demand, and the row's count view becomes totalView and takes the order
		// quantity.
		btnSure.setOnClickListener(new DialogConfirmListener(this, textview2, totalNumber, currentNumber, textview1, product, myDialog));

		btnClose.setOnClickListener(new DialogCancelListener(this, myDialog));
	}
}
