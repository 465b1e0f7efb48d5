/*
 * Checks the cart before an order is submitted. It reads three labels back from the screen as
 * integers: the quantity left, the ordered total and the non-special quantity. Each label's text
 * prefix is cut off by a fixed character count and its last character dropped, so these checks
 * depend on the exact label formats that ShopCartLoadTask writes. The order is committed only if
 * the left quantity is not negative, the ordered total is positive, and the non-special quantity
 * is zero or a multiple of 5.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.Toast;

/**
 * 点击去结算按钮事件
 * */
final class CheckoutClickListener implements View.OnClickListener {
    
    CheckoutClickListener(ShopCartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        String remainingQuantityString = activity.remainingCountText.getText().toString();
        String restrictionQuantityString = activity.leftQuantityText.getText().toString();
        String totalQuantityString = activity.orderedTotalText.getText().toString();
        // Example: a remainingCountText of eight prefix characters followed by "15条" has length
        // 11, and substring(8, 10) gives "15"; text that is not an integer makes Integer.valueOf
        // throw.
        remainingQuantityString = remainingQuantityString.substring(8, remainingQuantityString.length() - 1);
        restrictionQuantityString = restrictionQuantityString.substring(4, restrictionQuantityString.length() - 1);
        totalQuantityString = totalQuantityString.substring(6, totalQuantityString.length() - 1);
        
        // A negative left quantity means more was ordered than agreed, so this check comes first
        // and blocks every other outcome.
        if (Integer.valueOf(restrictionQuantityString).intValue() < 0) {
            Toast.makeText(activity, "订购量超过商定量", Toast.LENGTH_SHORT).show();
        } else {
            if (Integer.valueOf(totalQuantityString).intValue() > 0) {
                if (Integer.valueOf(remainingQuantityString).intValue() > 0) {
                    // Example: 15 passes (15 % 5 == 0) and commits, while 12 shows the
                    // multiple-of-5 toast.
                    if (Integer.valueOf(remainingQuantityString).intValue() % 5 != 0) {
                        Toast.makeText(activity, "非异形烟订购量不是5的倍数", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.commitOrder();
                    }
                } else {
                    // A non-special quantity of zero skips the multiple-of-5 rule completely.
                    activity.commitOrder();
                }
            } else {
                Toast.makeText(activity, "订购量为0，请添加", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    final ShopCartActivity activity;
}
