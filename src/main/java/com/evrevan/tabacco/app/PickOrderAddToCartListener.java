/*
 * Confirms an item in the pick-order cart dialog. Unless the mode is "0", the article is first
 * written back through the order helper and the list adapter is refreshed. The activity's item
 * count, total quantity, multi quantity and total amount are then increased from the article, the
 * keyboard is hidden and the dialog is closed.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

final class PickOrderAddToCartListener implements android.view.View.OnClickListener {

    PickOrderAddToCartListener(PickOrderActivity pickOrderActivity, String s, Article article, String s1, Dialog dialog1) {
        activity = pickOrderActivity;
        mode = s;
        order = article;
        coMultiType = s1;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        PreferenceStore.getInstance();
        // The stored login is read before the cart is changed; the value is not used.
        PreferenceStore.loadLoginResult(activity).getSecurityCode();
        if (!mode.equals("0")) {
            activity.orderHelper.updateArticle(order);
            activity.adapter.notifyDataSetChanged();
        }
        if (Integer.valueOf(order.orderQuantity).intValue() > 0)
            activity.itemCount = activity.itemCount + 1;
        // Total quantity grows by the article's Nqty, and the total amount by Nqty times the unit
        // price; for example, 3 at 25.0 adds 75.0.
        activity.totalQty = activity.totalQty + (Integer.valueOf(order.getNqty().intValue()).intValue());
        Log.d("PickOrderActivity", (new StringBuilder("panel_ordernumbercount is ")).append(activity.totalQty).append("Nqty() is ").append(order.getNqty()).toString());
        // Only articles whose type string equals the is_co_multi resource also add to multiQty; a
        // null or empty type is skipped.
        if (coMultiType != null && activity.getResources().getString(R.string.is_co_multi).equals(coMultiType) && !"".equals(coMultiType))
            activity.multiQty = activity.multiQty + (Integer.valueOf(order.getNqty().intValue()).intValue());
        activity.totalAmount = activity.totalAmount + (Integer.valueOf(order.getNqty().intValue()).intValue() * order.price);
        AppUtil.hideKeyboard(activity);
        dialog.dismiss();
    }

    final PickOrderActivity activity;
    private final String mode;
    private final Article order;
    private final String coMultiType;
    private final Dialog dialog;
}
