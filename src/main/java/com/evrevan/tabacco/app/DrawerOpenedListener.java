/*
 * When the store panel's sliding drawer opens, changes the handle label's background drawable and
 * text to their opened-drawer values.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class DrawerOpenedListener implements SlidingDrawer.OnDrawerOpenListener {
    
    DrawerOpenedListener(StoreManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDrawerOpened() {
        activity.panelHandleText
          .setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
        activity.panelHandleText
          .setText(R.string.shop_cart_gbckhjxx);
    }
    
    final StoreManageActivity activity;
}
