/*
 * Handles the OK button of the cart dialog. For a quantity other than "0" it saves the article and
 * refreshes the list, and in every case it adds the article's order amount, co-multi amount and
 * price to the activity's running totals. It then hides the keyboard and closes the dialog. Unlike
 * AddToCartClickListener, it does not redraw the summary texts.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

/**
 * 购物车列表中，对话框确定关闭事件
 */
final class ConfirmAddClickListener implements View.OnClickListener {
    ConfirmAddClickListener(ShopCartActivity activity, String quantity,
            Article shopcartItem, String coMultiFlag, Dialog dlg) {
        this.activity = activity;
        this.quantityText = quantity;
        this.cartItem = shopcartItem;
        this.coMultiFlag = coMultiFlag;
        this.dialog = dlg;
    }

    final ShopCartActivity activity;
    private final String quantityText;
    private final Article cartItem;
    private final String coMultiFlag;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        PreferenceStore.getInstance().loadLoginResult(activity).getSecurityCode();

        // The check is on the text, so only the exact string "0" skips the save.
        if (!quantityText.equals("0")) {
            activity.orderHelper.updateArticle(cartItem);
            activity.cartAdapter.notifyDataSetChanged();
        }

        // The totals below are still added when quantityText is "0"; an order amount of 0 leaves
        // them unchanged.
        if (Integer.valueOf(cartItem.orderQuantity) > 0) {
            activity.nonEmptyItemCount++;
        }

        activity.orderTotalQuantity += Integer.valueOf(cartItem.orderQuantity);

        if (coMultiFlag != null
                && activity.getResources().getString(R.string.is_co_multi)
                        .equals(coMultiFlag) && !"".equals(coMultiFlag)) {
            activity.coMultiQuantity += Integer.valueOf(cartItem.orderQuantity);
        }

        // For example, 5 units at price 20 add 100 to totalAmount.
        activity.totalAmount = activity.totalAmount
                + (Integer.valueOf(cartItem.orderQuantity) * cartItem.price);

        AppUtil.hideKeyboard(activity);
        dialog.dismiss();
    }
}
