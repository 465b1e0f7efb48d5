/*
 * Applies a confirmed quantity adjustment from the pick-order dialog. The article's Nqty is taken
 * from the activity's realityText and its cha from the entered adjustment. The activity's totals
 * are then increased from the new Nqty and the five cart summary labels are rewritten. The running
 * total is stored in preferences, and a shop-cart flag is saved when the entry differs from the
 * demanded or order quantity. Finally the article is saved through the order helper, the activity
 * handles a "change" response and the dialog closes.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

final class PickOrderAdjustConfirmListener implements android.view.View.OnClickListener {

    PickOrderAdjustConfirmListener(PickOrderActivity pickOrderActivity, EditText edittext, Article article, String s, Dialog dialog1) {
        activity = pickOrderActivity;
        editText = edittext;
        order = article;
        coMultiType = s;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        // An empty, blank or sign-only adjustment is refused with a prompt.
        if (editText.getText() == null || "".equals(editText.getText().toString().trim()) || "-".equals(editText.getText().toString().trim())) {
            Toast.makeText(activity, "请输入调整量", Toast.LENGTH_SHORT).show();
        } else {
            // PickOrderQuantityWatcher keeps realityText at the resulting quantity; parseInt
            // throws if it does not hold a number.
            order.setNqty(Integer.valueOf(Integer.parseInt(activity.realityText.getText().toString())));
            order.setCha(Integer.valueOf(editText.getText().toString()));
            // Totals are only added to here, using the new Nqty; nothing is subtracted for a
            // previous value.
            activity.totalQty = activity.totalQty + (Integer.valueOf(order.getNqty().intValue()).intValue());

            Log.d("PickOrderActivity", "panel_ordernumbercount is " + this.activity.totalQty + "editTextgetText()is" + this.editText.getText());
            PreferenceStore.getInstance() ;
            PreferenceStore.setIntPref(activity, "panel_ordernumbercount", this.activity.totalQty);
            if (coMultiType != null && activity.getResources().getString(R.string.is_co_multi).equals(coMultiType) && !"".equals(coMultiType))
                activity.multiQty = activity.multiQty + (Integer.valueOf(order.getNqty().intValue()).intValue());

            activity.totalAmount = activity.totalAmount + (Integer.valueOf(order.getNqty().intValue()).intValue() * order.price);
            // The first label shows the total minus the multi quantity; for example, total 30 and
            // multi 8 show 22.
            activity.cartTab2.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_fyxydgl)))).append(activity.totalQty - activity.multiQty).append("条").toString());

            Log.d("PickOrderActivity", "panel_yxnumbercount is " + activity.multiQty);
            // A formatted amount of ".00" is displayed as "0.00"; any other output of priceFormat
            // is used unchanged.
            if (".00".equals(activity.priceFormat.format(activity.totalAmount))) {
                activity.cartTab3.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_jezj)))).append("0.00").append("元").toString());
            } else {
                activity.cartTab3.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_jezj)))).append(activity.priceFormat.format(activity.totalAmount)).append("元").toString());
            }
            // The remaining quantity is remainingQty minus the running total; for example, 100 and
            // 30 show 70.
            activity.cartTab4.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_syl)))).append(activity.remainingQty - activity.totalQty).append("条").toString());
            activity.cartTab5.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_dglhj)))).append(activity.totalQty).append("条").toString());
            int i = (Integer.valueOf(order.getNqty().intValue()).intValue());
            if (i > 0)
                activity.itemCount = activity.itemCount + 1;
            // The flag is saved unless the entered value equals both the demanded quantity and the
            // order quantity.
            if (Integer.valueOf(editText.getText().toString()).intValue() != order.quantityDemanded || Integer.valueOf(editText.getText().toString()).intValue() != order.orderQuantity) {
            	PreferenceStore.getInstance();
                PreferenceStore.saveIntPref(activity, "isgotoshopcart", 1);
            }
            Log.d("PickOrderActivity", "orderQuantityCount is " + activity.itemCount);
            activity.itemCountText.setText((new StringBuilder(String.valueOf(activity.itemCount))).toString());
            // The article is written back only after its Nqty and cha are set and the totals and
            // labels are updated.
            activity.orderHelper.updateArticle(order);
            activity.handleResponse("change");
            dialog.dismiss();
        }
    }

    final PickOrderActivity activity;
    private final EditText editText;
    private final Article order;
    private final String coMultiType;
    private final Dialog dialog;
}
