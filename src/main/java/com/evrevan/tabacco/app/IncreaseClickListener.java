/*
 * Plus button of the quantity dialog: adds one to the number in the input, or to the hint when the
 * input is empty, and moves the cursor after the last digit.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.EditText;

/**
 * 数量+按钮事件
 */
final class IncreaseClickListener implements View.OnClickListener {
    private final EditText quantityInput;

    IncreaseClickListener(ShopCartActivity activity, EditText editText) {
        this.activity = activity;
        this.quantityInput = editText;
    }

    final ShopCartActivity activity;

    // 数量增加
    @Override
    public void onClick(View v) {
        if (quantityInput.getText().toString() != null
                && !"".equals(quantityInput.getText().toString())) {
            long newQuantity = Long.parseLong(quantityInput.getText()
                    .toString()) + 1;
            quantityInput.setText(newQuantity + "");
            quantityInput.setSelection(quantityInput.getText().length());
        } else {
            // An empty field with hint "4" becomes "5".
            Long newQuantity = Long.valueOf(quantityInput.getHint().toString()) + 1;
            quantityInput.setText(newQuantity + "");
            quantityInput.setSelection(quantityInput.getText().length());

        }

    }
}
