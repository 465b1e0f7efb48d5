/*
 * When the bottom drawer opens, the handle text switches to the clicked background and the
 * shop_cart_gbckhjxx label, the counterpart of DrawerCloseListener.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

/**
 * 底部抽屉打开事件
 */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    DrawerOpenListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    final ShopCartActivity activity;

    @Override
    public void onDrawerOpened() {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
        activity.panelHandleText.setText(R.string.shop_cart_gbckhjxx);
    }
}
