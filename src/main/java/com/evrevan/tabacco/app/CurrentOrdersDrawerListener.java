/*
 * When CurrentOrdersActivity's sliding drawer opens, this switches the panel handle to the
 * collapsed-click background and to the shop_cart_gbckhjxx text.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class CurrentOrdersDrawerListener implements SlidingDrawer.OnDrawerOpenListener {
	final CurrentOrdersActivity activity;

	CurrentOrdersDrawerListener(CurrentOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawerOpened() {
		activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
		activity.panelHandleText.setText(R.string.shop_cart_gbckhjxx);
	}
}
