/*
 * Confirms the quantity dialog from QuantityDialogListener. It validates the typed demand and
 * writes it and the computed order quantity back into the row views. It then adds the order
 * quantity to the adapter's displayMode total, saves that total, and stores both numbers on the
 * Article through orderHelper.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

final class DialogConfirmListener implements View.OnClickListener{
	private final Dialog dialog;
	private final EditText input;
	private final TextView countView;
	/**
	 * Set by the caller to the row's count view; after confirmation it holds the order quantity
	 * that is added to displayMode.
	 */
	private final TextView totalView;
	private final TextView quantityView;
	private final Article item;

	final QuantityDialogListener owner;

	DialogConfirmListener(QuantityDialogListener owner, EditText input, TextView countView, TextView totalView, TextView quantityView, Article item, Dialog dialog) {
		this.owner = owner;
		this.input = input;
		this.countView = countView;
		this.totalView = totalView;
		this.quantityView = quantityView;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// Returns on an empty demand before anything is updated or saved.
		if(input.getText() == null || 
				"".equals(input.getText().toString().trim())){
			Toast.makeText(owner.adapter.context, "请输入需求量", Toast.LENGTH_SHORT).show();
			return;
		}
		int quantityDemanded;
		try {
			quantityDemanded = Integer.parseInt(input.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(owner.adapter.context, "请输入需求量", Toast.LENGTH_SHORT).show();
			return;
		}
		countView.setText(input.getText());
		totalView.setText(quantityView.getText());
		
		// Balances the subtraction made when the dialog opened: a total of 30 with a row count of
		// 5 drops to 25, and confirming an order of 8 makes it 33.
		owner.adapter.displayMode = owner.adapter.displayMode + Integer.valueOf(totalView.getText().toString());
		PreferenceStore.getInstance();
		PreferenceStore.setIntPref(owner.adapter.context, "panel_ordernumbercount", owner.adapter.displayMode);

		if(input.getText() == null || "".equals(input.getText().toString().trim())){
			Toast.makeText(owner.adapter.context, "请输入需求量", Toast.LENGTH_SHORT).show();
			return;
		} 
		
		//需求量不等于加入的需求量，需求量不等于加入的订货量
		if(Integer.valueOf(input.getText().toString()).intValue() != item.quantityDemanded || Integer.valueOf(input.getText().toString()).intValue() != item.orderQuantity){
			PreferenceStore.getInstance();
			PreferenceStore.saveIntPref(owner.adapter.context, "isgotoshopcart", 1);

		}
		item.quantityDemanded = quantityDemanded;
		item.orderQuantity = Integer.valueOf(totalView.getText().toString());
		owner.adapter.orderHelper.updateArticle(item);
		// Uses dismiss, not cancel, so the dialog's cancel listener does not also add the old
		// count back.
		dialog.dismiss();
		item.orderQuantity = Integer.valueOf(totalView.getText().toString());
		owner.adapter.orderHelper.updateArticle(item);
		Toast.makeText(owner.adapter.context, "订购量为："+totalView.getText(), Toast.LENGTH_SHORT).show();
	}
}
