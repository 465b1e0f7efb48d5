/*
 * Recomputes the dialog's order quantity on each edit of the demand box. The typed number is
 * capped by the product's restrict and by the room left under SearchActivity.sortMode after the
 * adapter's orderNumber.
 */
package com.evrevan.tabacco.app.adapter;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.SearchActivity;
import com.evrevan.tabacco.app.model.Article;

final class AllowNumberWatcher implements android.text.TextWatcher {	//订货量的增减事件
	final AllowNumberClickListener parent;
	private final EditText editText;	//订购框
	private final TextView countView;	//订购量
	private final Article product;	//商品

	AllowNumberWatcher(AllowNumberClickListener parent,EditText editText,TextView countView,Article product) {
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

	/**
	 * Example with sortMode 50, orderNumber 30, restrict 10: typing 15 exceeds restrict and
	 * 50-(30+10)=10 is not negative, so 10 is shown. Typing 5 gives 50-35=15, so 5 is shown. With
	 * orderNumber 48, typing 5 gives -3, so 50-48=2 is shown.
	 */
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (editText.getText().toString()==null||"".equals(editText.getText().toString())) {//如果编辑框内容为空,就设置为0
			countView.setText("0");
		}else {//如果编辑框内容不为空
			long current_number = Long.valueOf(editText.getText().toString());	//编辑框内容
			// Clearing a typed 0 fires this watcher again with empty text, which sets the count to
			// 0.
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
