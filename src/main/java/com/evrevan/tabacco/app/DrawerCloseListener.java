/*
 * When the bottom drawer closes, the handle text gets the collapsed background and the
 * shop_cart_djckhjxx label; DrawerOpenListener sets the opposite pair.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

/**
 * 抽屉关闭事件
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    DrawerCloseListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    final ShopCartActivity activity;

    @Override
    public void onDrawerClosed() {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
        activity.panelHandleText.setText(R.string.shop_cart_djckhjxx);

    }
}
