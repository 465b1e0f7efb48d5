/*
 * Applies the same capping as AllowNumberWatcher for QuantityClickListener's dialog. Each edit of
 * the demand box rewrites the dialog's quantity as the typed number, limited by the product's
 * restrict and by SearchActivity.sortMode minus the adapter's orderNumber.
 */
package com.evrevan.tabacco.app.adapter;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.SearchActivity;
import com.evrevan.tabacco.app.model.Article;

final class QuantityWatcher implements android.text.TextWatcher {	//订货量的增减事件
	final QuantityClickListener parent;
	private final EditText editText;	//订购框
	private final TextView countView;	//订购量
	private final Article product;	//商品

	QuantityWatcher(QuantityClickListener parent,EditText editText,TextView countView,Article product) {
		this.parent = parent;
		this.editText = editText;
		this.countView = countView;
		this.product = product;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (editText.getText().toString()==null||"".equals(editText.getText().toString())) {//如果编辑框内容为空,就设置为0
			countView.setText("0");
		}else {//如果编辑框内容不为空
			Long current_number = Long.valueOf(editText.getText().toString());	//编辑框内容
			// setText inside onTextChanged runs this method again with empty text, leaving the
			// count at 0.
			if(current_number==0)	//如果编辑框内容为0 将编辑框内容设置为空
				editText.setText("");
			//商品限量减去编辑框内容小于等于0时
			if (((product.restrict)-current_number<=0))  {
				if ((SearchActivity.sortMode-(parent.adapter.orderNumber+(product.restrict)))>=0) {	//如果订单池的上限减去此商品对订货的影响大于等于0
					
					countView.setText((product.restrict) + "");
				} else {
					countView.setText((SearchActivity.sortMode-(parent.adapter.orderNumber)) + "");
				}
				
			} else if((SearchActivity.sortMode-(parent.adapter.orderNumber + current_number))>=0) {
				countView.setText(String.valueOf(current_number));
			}else{
				countView.setText((SearchActivity.sortMode-(parent.adapter.orderNumber)) + "");
			}
			
		}
	}
}
