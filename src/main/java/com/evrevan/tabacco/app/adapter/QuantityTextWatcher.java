/*
 * Recomputes the order quantity on every edit of the demand field. It strips a leading zero and
 * caps the typed number at the item's restrict. It then caps the number again so that displayMode
 * plus the result stays within ShopCartActivity.monRemainQty.
 */
package com.evrevan.tabacco.app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.ShopCartActivity;
import com.evrevan.tabacco.app.model.Article;

final class QuantityTextWatcher implements TextWatcher {
	private final TextView output;
	private final EditText input;
	private final Article item;

	final QuantityDialogListener owner;
	QuantityTextWatcher(QuantityDialogListener owner, EditText input, TextView output, Article item) {
		this.owner = owner;
		this.input = input;
		this.output = output;
		this.item = item;
	}

	@Override
	public void afterTextChanged(Editable e) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty input shows an order quantity of 0.
		if(input.getText().toString()==""||input.getText().toString()==null||"".equals(input.getText().toString())){
			output.setText("0");
		}else{
			long lastNumber = 0;
			String temp=input.getText().toString();
			long textview3number;
			if("0".equals(temp)){
				textview3number=0;
			}else{
				textview3number=Long.valueOf(temp);
			}
			// Rewriting the field fires this watcher again, so "007" is cut to "07" and then to
			// "7", and an all-zero entry ends as a single "0".
			if(temp.length()>1 && "0".equals(temp.substring(0, 1))){
				if("0".equals(temp.substring(0, 1))&& "0".equals(temp.substring(1, temp.length()))){

					input.setText("0");
					input.setSelection(1);
					textview3number=0;
				}else{
					input.setText(temp.substring(1, temp.length()));
					input.setSelection(1);
					textview3number=Long.valueOf(temp.substring(1, temp.length()));
				}
			}
			// A typed value below restrict is kept; anything at or above it is replaced by
			// restrict.
			if(item.restrict-textview3number>0){
				if(ShopCartActivity.monRemainQty-(owner.adapter.displayMode+textview3number)>=0){
					output.setText(textview3number+"");
				}
				else if(ShopCartActivity.monRemainQty-owner.adapter.displayMode<0){
					output.setText("0");
				}
				else {
					lastNumber=(ShopCartActivity.monRemainQty-owner.adapter.displayMode);
					output.setText(lastNumber+"");
				}
			}else{
				if(ShopCartActivity.monRemainQty-(owner.adapter.displayMode+item.restrict)>=0){
					lastNumber=item.restrict;
					output.setText(lastNumber+"");
				}
				else if(ShopCartActivity.monRemainQty-owner.adapter.displayMode<0){
					output.setText("0");
				}
				else {
					lastNumber=(ShopCartActivity.monRemainQty-owner.adapter.displayMode);
					output.setText(lastNumber+"");
				}
			}
		}

	}
}
