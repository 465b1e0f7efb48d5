/*
 * Confirms the quantity dialog for DetailActivity's product. Empty input shows a toast and leaves
 * the dialog open. Otherwise it copies the typed demand and the capped result into needNumText and
 * orderNumText, adds the result to orderNumberCount and saves that total under
 * "panel_ordernumbercount". It marks "isgotoshopcart" when the demand changed, writes both
 * quantities to the product through updateArticle, and closes the dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;

final class QuantityConfirmListener implements android.view.View.OnClickListener {

    private final EditText input;
    private final TextView resultView;
    private final Dialog dialog;

    final DetailActivity activity;

    QuantityConfirmListener(
             DetailActivity detailActivity,
            EditText input,
            TextView resultView,
            Dialog dialog
    ) {
        this.activity = detailActivity;
        this.input = input;
        this.resultView = resultView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String inputStr = input.getText().toString().trim();
        if (inputStr == null || "".equals(inputStr)) {
            Toast.makeText(activity, "\u8bf7\u8f93\u5165\u9700\u6c42\u91cf", Toast.LENGTH_SHORT).show();
        } else {
            activity.needNumText.setText(input.getText());
            activity.orderNumText.setText(resultView.getText());
            // The total grows by the capped quantity from resultView, the same figure
            // QuantityWatcher limits against orderNumberCount.
            activity.orderNumberCount += Integer.valueOf(activity.orderNumText.getText().toString());
            PreferenceStore.getInstance().setIntPref(
                    activity, "panel_ordernumbercount",
                    activity.orderNumberCount
            );
            // The flag is set when the typed demand differs from either stored value. Example:
            // with stored demand 5 and order 3, typing 5 still sets it because 5 differs from 3;
            // it stays unset only when both are 5.
            if (Integer
                    .valueOf(input.getText().toString()).intValue() != activity.product.quantityDemanded
                    || Integer.valueOf(input.getText().toString())
                    .intValue() != activity.product.orderQuantity) {
                // 需求量或订购量有改动，标记需去购物车查看
                PreferenceStore.getInstance().saveIntPref(activity, "isgotoshopcart", 1);
            }
            // Integer.valueOf throws on text beyond int range, although QuantityWatcher parses the
            // same input as a Long.
            activity.product.quantityDemanded = Integer.valueOf(input.getText().toString());
            // orderQuantity comes from the capped display, not from the typed demand.
            activity.product.orderQuantity = Integer.valueOf(activity.orderNumText.getText().toString());
            activity.orderHelper.updateArticle(activity.product);//将订单信息写入订单内容
            dialog.dismiss();
            Toast.makeText(activity, "\u8ba2\u8d2d\u91cf\u4e3a\uff1a" + activity.orderNumText.getText(), Toast.LENGTH_SHORT).show();
        }
    }
}
