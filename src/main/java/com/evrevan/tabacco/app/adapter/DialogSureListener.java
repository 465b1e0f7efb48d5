/*
 * Commits the demand dialog opened by QuantityClickListener. It checks the typed demand and copies
 * both values to the row. It then adds the new quantity back into the adapter's orderNumber,
 * balancing the subtraction made on opening, and stores that total. Last, it updates and saves the
 * product through orderHelper before closing.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.common.PreferenceStore;

final class DialogSureListener implements android.view.View.OnClickListener {	//弹窗订购确定按钮的点击事件

	final QuantityClickListener parent;
	private final EditText editText;	//编辑框
	private final TextView allowNumberView;	//需求量
	private final TextView orderQuantityView;	//订购数量
	private final TextView dialogCountView;	//弹窗订购数量
	private final Article product;	//商品
	private final Dialog dialog;	//弹窗

	DialogSureListener(QuantityClickListener parent,EditText editText,TextView allowNumberView,TextView orderQuantityView,TextView dialogCountView,Article product,Dialog dialog) {
		this.parent = parent;
		this.editText = editText;
		this.allowNumberView = allowNumberView;
		this.orderQuantityView = orderQuantityView;
		this.dialogCountView = dialogCountView;
		this.product = product;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		String dialogEditText = editText.getText().toString().trim();
		if(dialogEditText!=null&&!"".equals(dialogEditText)){	//如果编辑框内容不为空
			int quantityDemanded;
			try {
				quantityDemanded = Integer.parseInt(dialogEditText);
			} catch (NumberFormatException e) {
				Toast.makeText(parent.adapter.context, "请输入需求量", Toast.LENGTH_SHORT).show();
				return;
			}
			allowNumberView.setText(dialogEditText);
			// The row takes the watcher's capped dialog quantity, not the typed demand.
			orderQuantityView.setText(dialogCountView.getText());	//编辑框内容和弹窗订购数量更新到主页面上
			// Example: a total of 40 with row quantity 10 fell to 30 on opening; confirming a
			// capped 12 raises it to 42.
			parent.adapter.orderNumber += Integer.valueOf(orderQuantityView.getText().toString());	//更新订单中的订购总数
			PreferenceStore.getInstance();
			// The running total is written through PreferenceStore under panel_ordernumbercount on
			// every successful confirm.
			PreferenceStore.setIntPref(parent.adapter.context, "panel_ordernumbercount", parent.adapter.orderNumber);
			// The demand text was parsed above; text that is not a whole number within int range
			// keeps the dialog open.
			product.quantityDemanded = quantityDemanded;	//更改商品对象中需求量的属性
			product.orderQuantity = Integer.valueOf(orderQuantityView.getText().toString());	//更改商品对象中订货量的属性
			//更新订单表中的商品数据
			parent.adapter.orderHelper.updateArticle(product);
			// The dialog closes only after saving. An empty or non-numeric demand returns early
			// with a toast, leaving the dialog open and the total still reduced.
			dialog.dismiss();
			Toast.makeText(parent.adapter.context, "购物车添加成功,订购量为："+orderQuantityView.getText(), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(parent.adapter.context, "请输入需求量", Toast.LENGTH_SHORT).show();
		}
	}
}
