/*
 * Recomputes the capped order quantity into display on every edit of input. Empty input shows 0,
 * and leading zeros are stripped by setting the text again. The value is then capped by
 * product.restrict and by monRemainQty less orderNumberCount, never shown below 0.
 */
package com.evrevan.tabacco.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class QuantityWatcher implements TextWatcher {

    private final EditText input;
    private final TextView display;
    final DetailActivity activity;

    QuantityWatcher( DetailActivity detailActivity, EditText input, TextView display) {
        this.activity = detailActivity;
        this.input = input;
        this.display = display;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (input.getText().toString() == null || "".equals(input.getText().toString())) {

            display.setText("0");
        } else {
            String property = input.getText().toString();

            // Long.valueOf throws on text that is not plain digits, for example a sign or a space.
            Long numTemp = "0".equals(property) ? 0 : Long.valueOf(property);

            // 去掉输入开头的 0
            if (property.length() > 1 && "0".equals(property.substring(0, 1))) {

                if ("0".equals(property.substring(0, 1)) && "0".equals(property.substring(1, property.length()))) {

                    input.setText("0");
                    input.setSelection(1);
                    numTemp = 0L;
                } else {

                    input.setText(property.substring(1, property.length()));
                    input.setSelection(1);
                    numTemp = Long.valueOf(property.substring(1, property.length()));
                }

            }

            // 订购量不超过限量和剩余量
            if ((activity.product.restrict - numTemp) <= 0) {

                if ((ShopCartActivity.monRemainQty - (activity.orderNumberCount + activity.product.restrict)) >= 0) {
                    display.setText(activity.product.restrict + "");
                } else if ((ShopCartActivity.monRemainQty - activity.orderNumberCount) < 0) {
                    display.setText("0");
                } else {
                    display.setText((ShopCartActivity.monRemainQty - activity.orderNumberCount) + "");
                }
            } else {
                // Below restrict, the typed value is shown if it fits; otherwise the remaining
                // quantity is shown, or 0 when it is negative. Example: remaining 50,
                // orderNumberCount 48 and typed 4 show 2.
                if ((ShopCartActivity.monRemainQty - (activity.orderNumberCount + numTemp)) >= 0) {
                    display.setText(String.valueOf(numTemp));
                } else if ((ShopCartActivity.monRemainQty - activity.orderNumberCount) < 0) {
                    display.setText("0");
                } else {
                    display.setText((ShopCartActivity.monRemainQty - activity.orderNumberCount) + "");
                }
            }
        }
    }

}
