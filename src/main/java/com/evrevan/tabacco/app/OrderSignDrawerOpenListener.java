/*
 * Runs when the sliding drawer on the order-sign screen opens, giving panelHandleText the clicked
 * background and the shop_cart_gbckhjxx string; OrderSignDrawerCloseListener restores the
 * collapsed pair.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class OrderSignDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final OrderSignDetailActivity activity;

    OrderSignDrawerOpenListener(OrderSignDetailActivity activity) {
        this.activity = activity;
    }

    public final void onDrawerOpened()
    {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
        activity.panelHandleText.setText(R.string.shop_cart_gbckhjxx);
    }
}
