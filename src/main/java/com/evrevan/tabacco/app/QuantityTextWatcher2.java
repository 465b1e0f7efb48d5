/*
 * Watches the demand field of the quantity dialog and, on each change, writes into the activity's
 * quantityText how much can actually be ordered. That amount is the typed number capped by the
 * article's restrict value and by what is left of monRemainQty after orderTotalQuantity. The
 * watcher also drops a leading zero by rewriting the field, which fires it again.
 * AddToCartClickListener later reads quantityText as the order amount.
 */
package com.evrevan.tabacco.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evrevan.tabacco.app.model.Article;

/**
 * 需求量输入框监听
 */
final class QuantityTextWatcher2 implements TextWatcher {
    private final Article cartItem;
    private final EditText quantityInput;

    QuantityTextWatcher2(ShopCartActivity activity, EditText editText,
                         Article shopcartItem) {
        this.activity = activity;
        quantityInput = editText;
        cartItem = shopcartItem;
    }

    final ShopCartActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 显示本次需要下单量
        if (quantityInput.getText().toString() == null
                || "".equals(quantityInput.getText().toString())) {
            // An empty field means nothing can be ordered, so the order amount shows "0".
            activity.quantityText.setText("0");
        } else {
            String oldText = quantityInput.getText().toString();
            Long newQuantity = null;
            if ("0".equals(oldText)) {
                newQuantity = 0l;
            } else {
                // Long.valueOf throws on text that is not a whole number.
                newQuantity = Long.valueOf(oldText);
            }
            // 去掉开头的0
            if (oldText.length() > 1 && "0".equals(oldText.substring(0, 1))) {
                if ("0".equals(oldText.substring(0, 1))
                        && "0".equals(oldText.substring(1, oldText.length()))) {
                    quantityInput.setText("0");
                    quantityInput.setSelection(1);
                    newQuantity = 0l;
                } else {
                    quantityInput.setText(oldText.substring(1, oldText.length()));
                    quantityInput.setSelection(1);
                    newQuantity = Long.valueOf(oldText.substring(1,
                            oldText.length()));
                }

            }

            // When the typed number reaches restrict, restrict is the candidate; for example,
            // restrict 10, typed 15, remainder 100 and total 95 fail the first check, and 100
            // minus 95 shows 5.
            if ((cartItem.restrict - newQuantity) <= 0) {
                if (ShopCartActivity.monRemainQty
                        - (activity.orderTotalQuantity + cartItem.restrict) >= 0) {
                    activity.quantityText.setText(cartItem.restrict + "");
                } else if (ShopCartActivity.monRemainQty - activity.orderTotalQuantity < 0) {
                    activity.quantityText.setText("0");
                } else {
                    activity.quantityText.setText(ShopCartActivity.monRemainQty
                            - activity.orderTotalQuantity + "");
                }
            } else {
                // Otherwise the typed number is checked the same way, so typed 3 with remainder
                // 100 and total 50 shows 3.
                if (ShopCartActivity.monRemainQty
                        - (activity.orderTotalQuantity + newQuantity) >= 0l) {
                    activity.quantityText.setText(String.valueOf(newQuantity));
                } else if (ShopCartActivity.monRemainQty - activity.orderTotalQuantity < 0l) {
                    activity.quantityText.setText("0");
                } else {
                    activity.quantityText.setText(ShopCartActivity.monRemainQty
                            - activity.orderTotalQuantity + "");
                }
            }
        }

    }
}
