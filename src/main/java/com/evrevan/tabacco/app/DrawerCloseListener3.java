/*
 * When the sliding drawer closes, sets panelHandleText back to the collapsed background and the
 * shop_cart_djckhjxx text, undoing what DrawerOpenListener2 sets.
 */
package com.evrevan.tabacco.app;

final class DrawerCloseListener3 implements android.widget.SlidingDrawer.OnDrawerCloseListener {

    final FastOrderDetailActivity activity;

    DrawerCloseListener3( FastOrderDetailActivity fastOrderDetailActivity) {
        this.activity = fastOrderDetailActivity;
    }

    @Override
    public void onDrawerClosed() {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
        activity.panelHandleText.setText(R.string.shop_cart_djckhjxx);
    }

}
