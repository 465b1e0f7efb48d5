/*
 * Runs when the sliding drawer on the order-sign screen closes, putting panelHandleText back to
 * the collapsed background and the shop_cart_djckhjxx string; OrderSignDrawerOpenListener sets the
 * opposite pair.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class OrderSignDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final OrderSignDetailActivity activity;

    OrderSignDrawerCloseListener(OrderSignDetailActivity activity) {
        this.activity = activity;
    }

    public final void onDrawerClosed()
    {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
        activity.panelHandleText.setText(R.string.shop_cart_djckhjxx);
    }
}
