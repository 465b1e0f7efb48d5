/*
 * Runs when the sliding drawer on the current-order screen closes, putting panelHandleText back to
 * the collapsed background and the shop_cart_djckhjxx string; PickDrawerOpenListener sets the
 * opposite pair.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class PickDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final PickCurrentOrderActivity activity;

    PickDrawerCloseListener(PickCurrentOrderActivity activity) {
        this.activity = activity;
    }

    public final void onDrawerClosed()
    {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
        activity.panelHandleText.setText(R.string.shop_cart_djckhjxx);
    }
}
