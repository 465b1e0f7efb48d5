/*
 * When the pick-order cart drawer opens, its handle switches to the
 * bottom_switcher_collapsed_click background and the shop_cart_gbckhjxx text.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class PickOrderDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    PickOrderDrawerOpenListener(PickOrderActivity pickOrderActivity) {
        activity = pickOrderActivity;
    }

    @Override
    public final void onDrawerOpened() {
        activity.drawerHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
        activity.drawerHandleText.setText(R.string.shop_cart_gbckhjxx);
    }

    final PickOrderActivity activity;
}
