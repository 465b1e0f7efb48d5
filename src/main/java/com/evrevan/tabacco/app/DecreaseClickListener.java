/*
 * Minus button of the quantity dialog: lowers the number in the input by one, stopping at 0, and
 * starts from the hint when the input is empty. The cursor is then moved to the end.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.EditText;

final class DecreaseClickListener implements View.OnClickListener {
    private final EditText quantityInput;

    DecreaseClickListener(ShopCartActivity activity, EditText editText) {
        this.activity = activity;
        this.quantityInput = editText;
    }

    final ShopCartActivity activity;

    // 数量减少，不低于0
    @Override
    public void onClick(View v) {
        if (quantityInput.getText().toString() != null
                && !"".equals(quantityInput.getText().toString())) {
            // Long.parseLong throws on text that is not a whole number.
            long newQuantity = Long.parseLong(quantityInput.getText()
                    .toString());
            if (newQuantity != 0) {
                newQuantity = newQuantity - 1;
                quantityInput.setText(newQuantity + "");
            }

            quantityInput.setSelection(quantityInput.getText().length());
        } else {
            // An empty field starts from the hint, so hint "3" writes "2", while a hint of "0"
            // leaves the field empty.
            Long newQuantity = Long.valueOf(quantityInput.getHint().toString());
            if (newQuantity != 0) {
                newQuantity = newQuantity - 1;
                quantityInput.setText(newQuantity + "");
            }

            quantityInput.setSelection(quantityInput.getText().length());
        }

    }
}
