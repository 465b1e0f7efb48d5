/*
 * Runs when the sliding drawer on the current-order screen opens, giving panelHandleText the
 * clicked background and the shop_cart_gbckhjxx string; PickDrawerCloseListener restores the
 * collapsed pair.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class PickDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final PickCurrentOrderActivity activity;

    PickDrawerOpenListener(PickCurrentOrderActivity activity) {
        this.activity = activity;
    }

    public final void onDrawerOpened()
    {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
        activity.panelHandleText.setText(R.string.shop_cart_gbckhjxx);
    }
}
