/*
 * Handles the submit button of the cart quantity dialog by checking the typed demand, copying the
 * demand and the capped order amount into the edited article, and adding that article's order
 * amount, co-multi amount and price to the running totals kept on ShopCartActivity. It then
 * redraws the summary texts, saves the article through the activity's order helper, puts the
 * article back into the list and closes the dialog. The order amount is read from the activity's
 * quantityText, which QuantityTextWatcher2 keeps capped, so that text must be current when the
 * button is pressed.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

/**
 * 购物车对话框提交按钮事件
 */
final class AddToCartClickListener implements View.OnClickListener {
    /**
     * Only stores the dialog's input field, the edited copy, the original list entry, its list
     * position and the dialog; nothing is read until the click.
     */
    AddToCartClickListener(ShopCartActivity activity, EditText editText,
            Article newCartItem, String coMultiFlag, Article shopcartItem,
            int index, Dialog dlg) {
        this.activity = activity;
        this.quantityInput = editText;
        this.cartItem = newCartItem;
        this.coMultiFlag = coMultiFlag;
        this.oldItem = shopcartItem;
        this.position = index;
        this.dialog = dlg;
    }

    final ShopCartActivity activity;
    private final String coMultiFlag;
    /**
     * Original entry that is removed from cartList when the edited copy replaces it.
     */
    private final Article oldItem;
    /**
     * Index in cartList where the edited copy is inserted, so the row keeps its place.
     */
    private final int position;
    private final EditText quantityInput;
    private final Article cartItem;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        // An empty or blank input only shows a toast and leaves the dialog open; no state changes.
        if (quantityInput.getText() == null
                || "".equals(quantityInput.getText().toString().trim())) {
            Toast.makeText(activity, "请输入需求量", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("ShopCartActivity", "panel_ordernumbercount is "
                    + activity.orderTotalQuantity + "editTextgetText()is"
                    + quantityInput.getText());
            // Sets the "isgotoshopcart" flag when the typed demand differs from the stored demand
            // or from the stored order amount; a successful submit clears it to 0.
            if (Integer.valueOf(quantityInput.getText().toString()) != cartItem
                    .quantityDemanded
                    || Integer.valueOf(quantityInput.getText().toString()) != cartItem
                    .orderQuantity) {
                PreferenceStore.getInstance().saveIntPref(activity,
                        "isgotoshopcart", 1);
            }

            // The order amount is the capped value from quantityText, while the demand is the raw
            // typed number, so the two can differ, for example demand 15 with order amount 10.
            cartItem.orderQuantity = Integer.valueOf(activity.quantityText
                    .getText().toString());
            cartItem.quantityDemanded = Integer.valueOf(quantityInput
                    .getText().toString());

            // Totals and summary texts change only for articles with a positive restrict value;
            // other articles are still saved and redrawn below.
            if (cartItem.restrict > 0) {
                activity.orderTotalQuantity += cartItem.orderQuantity;
                Log.d("ShopCartActivity", "panel_ordernumbercount is "
                        + activity.orderTotalQuantity + "editTextgetText()is"
                        + quantityInput.getText());
                PreferenceStore.getInstance()
                        .setIntPref(
                                activity,
                                "panel_ordernumbercount",
                                activity.orderTotalQuantity);
                // The co-multi total grows only when the flag is non-null, non-empty and equal to
                // the is_co_multi resource string.
                if (coMultiFlag != null
                        && activity.getResources()
                        .getString(R.string.is_co_multi)
                        .equals(coMultiFlag)
                        && !"".equals(coMultiFlag)) {
                    activity.coMultiQuantity += Integer.valueOf(cartItem
                            .orderQuantity);
                    Log.d("ShopCartActivity", "panel_ordernumbercount1 is "
                            + activity.orderTotalQuantity
                            + "panel_yxnumbercount1"
                            + activity.coMultiQuantity);
                }
                activity.totalAmount = activity.totalAmount
                        + (Integer.valueOf(cartItem.orderQuantity) * cartItem
                        .price);

                // The remaining non-co-multi amount is the total minus the co-multi total, so 30
                // ordered with 12 co-multi shows 18.
                activity.remainingCountText.setText(activity.getResources()
                        .getString(R.string.shop_cart_fyxydgl)
                        + (activity.orderTotalQuantity - activity.coMultiQuantity)
                        + "条");
                Log.d("ShopCartActivity", "panel_ordernumbercount is "
                        + activity.orderTotalQuantity + "panel_yxnumbercount"
                        + activity.coMultiQuantity);
                // When the activity's format turns the total into ".00", the text shows "0.00"
                // instead.
                if (!".00".equals(activity.df.format(activity.totalAmount))) {
                    activity.totalAmountText.setText(activity.getResources()
                                    .getString(R.string.shop_cart_jezj)
                            + activity.df.format(activity.totalAmount) + "元");
                } else {
                    activity.totalAmountText.setText(activity.getResources()
                                    .getString(R.string.shop_cart_jezj) + "0.00"
                            + "元");
                }

                // The left quantity is monRemainQty minus orderTotalQuantity, so 100 and 30 shows
                // 70.
                activity.leftQuantityText
                        .setText(activity.getResources().getString(
                                R.string.shop_cart_syl)
                                + (ShopCartActivity.monRemainQty - activity.orderTotalQuantity) + "条");
                activity.orderedTotalText.setText(activity.getResources().getString(
                        R.string.shop_cart_dglhj)
                        + activity.orderTotalQuantity
                        + "条");

                // nonEmptyItemCount counts only articles whose order amount is positive.
                if (Integer.valueOf(cartItem.orderQuantity) > 0) {
                    activity.nonEmptyItemCount++;
                }

            }

            Log.d("ShopCartActivity",
                    "orderQuantityCount is " + activity.nonEmptyItemCount);
            activity.shopNumberText.setText(activity.nonEmptyItemCount + "");

            // The article is saved before the list is redrawn.
            activity.orderHelper.updateArticle(cartItem);

            // 显示详细列表
            if (activity.enabled) {
                // 先删除旧记录，再添加
                activity.cartList.remove(oldItem);
                // Removing oldItem first and then inserting at the stored position keeps the row
                // order; the position must still be valid after the removal.
                activity.cartList.add(position, cartItem);// 恢复原位置
                activity.cartAdapter.notifyDataSetChanged();
            } else {
                // Otherwise the filtered view is rebuilt through refreshFiltered, and enabled is
                // set to false.
                activity.refreshFiltered();
                activity.enabled = false;// 退出筛选状态
            }

            // The dialog closes only on this path, after all updates are done.
            dialog.dismiss();
        }

    }
}
