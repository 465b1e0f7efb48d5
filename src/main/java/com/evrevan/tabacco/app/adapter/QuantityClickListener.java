/*
 * Opens the demand dialog for one search row; SearchAdapter binds it to the layout around the
 * demand text. It takes the row's quantity out of the adapter's orderNumber, shows the current
 * demand as a hint and starts the dialog's quantity from the product. A QuantityWatcher
 * recalculates that quantity as the user types. The confirm button goes to DialogSureListener,
 * which saves the new demand and quantity, and the close button to DialogCloseListener; both get
 * this listener as parent to reach the adapter and the row's quantity view.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.common.AppUtil;

final class QuantityClickListener implements android.view.View.OnClickListener {	//需求量的点击事件
	final SearchAdapter adapter;
	private final Article product;
	/**
	 * Package-private so DialogCloseListener can read the row's quantity when restoring the total.
	 */
	final TextView orderQuantityView;	//订购数量
	private final TextView allowNumberView;	//需求量

	QuantityClickListener(SearchAdapter adapter,TextView orderQuantityView,TextView allowNumberView,Article product) {
		this.adapter = adapter;
		this.orderQuantityView = orderQuantityView;
		this.allowNumberView = allowNumberView;
		this.product = product;
	}

	public final void onClick(View view) {
		// The row's current quantity is taken out of the running total before editing; the confirm
		// button adds the new amount back, and closing the dialog adds the old one back.
		final int mTextNumber = adapter.orderNumber-Integer.valueOf(orderQuantityView.getText().toString());
		adapter.orderNumber = mTextNumber;   //订单中的订购总数
		final LayoutInflater dialogInflater = adapter.inflater;
		View legalForm = dialogInflater.inflate(R.layout.dialog_search_xuqiu, null);
		
		final EditText allowNumberEdit = (EditText) legalForm.findViewById(R.id.search_eidtext_shopcart_condition2);	//需求量编辑框
		// The box opens empty with the demand as its hint, so the watcher first runs on the user's
		// first keystroke.
		allowNumberEdit.setHint(allowNumberView.getText()+"");	
		final TextView orderQuantityView_Dialog = (TextView) legalForm.findViewById(R.id.search_eidtext_shopcart_condition1);	//订购数量
		Long current_number = Long.valueOf(allowNumberEdit.getHint().toString());
		orderQuantityView_Dialog.setText(product.orderQuantity+ "");	//订购数量为产品中已有的订购量
		QuantityWatcher quantityWatcher = new QuantityWatcher(this, allowNumberEdit,orderQuantityView_Dialog, product);
		allowNumberEdit.addTextChangedListener(quantityWatcher);
		
		Button dialog_search_shopcart_sure = (Button) legalForm.findViewById(R.id.dialog_search_shopcart_sure);
		Button dialog_search_shopcart_close = (Button) legalForm.findViewById(R.id.dialog_search_shopcart_btnClose);
		
		final Dialog dialog = new Dialog(adapter.activity, R.style.Dialog);
		dialog.setContentView(legalForm);
		// A cancel by back key or outside touch restores the unchanged quantity here. The close
		// button restores it itself in DialogCloseListener, and its dismiss() does not reach this
		// listener.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				adapter.orderNumber += Integer.valueOf(orderQuantityView.getText().toString());
			}
		});
		dialog.show();
		AppUtil.scheduleShowKeyboard(allowNumberEdit);
		dialog_search_shopcart_sure.setOnClickListener(new DialogSureListener(this,allowNumberEdit,allowNumberView,orderQuantityView,orderQuantityView_Dialog,product,dialog));
		dialog_search_shopcart_close.setOnClickListener(new DialogCloseListener(this,dialog));
	}
}
