/*
 * When the sliding drawer opens, gives panelHandleText the clicked background and the
 * shop_cart_gbckhjxx text; DrawerCloseListener3 restores the closed look.
 */
package com.evrevan.tabacco.app;

final class DrawerOpenListener2 implements android.widget.SlidingDrawer.OnDrawerOpenListener {

    final FastOrderDetailActivity activity;

    DrawerOpenListener2( FastOrderDetailActivity fastOrderDetailActivity) {
        this.activity = fastOrderDetailActivity;
    }

    @Override
    public void onDrawerOpened() {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
        activity.panelHandleText.setText(R.string.shop_cart_gbckhjxx);
    }

}
