/*
 * When the order drawer closes, sets drawerHandleText back to the bottom_switcher_collapsed
 * background and the shop_cart_djckhjxx text.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class PickOrderDrawerCloseListener implements
		SlidingDrawer.OnDrawerCloseListener {
	final PickOrderActivity activity;
	PickOrderDrawerCloseListener(PickOrderActivity pickOrderactivity) {
		activity = pickOrderactivity;
	}

	public final void onDrawerClosed() { 
		activity.drawerHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		activity.drawerHandleText.setText(R.string.shop_cart_djckhjxx);
	}
}
