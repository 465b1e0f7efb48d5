/*
 * When StoreManageActivity's sliding drawer closes, puts the collapsed background and the
 * shop_cart_djckhjxx text back on its handle.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class DrawerCloseListener2 implements
		SlidingDrawer.OnDrawerCloseListener {
	final StoreManageActivity activity;

	DrawerCloseListener2(StoreManageActivity storeManageActivity) {
		activity = storeManageActivity;
	}

	public final void onDrawerClosed() {
		this.activity.panelHandleText
				.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		this.activity.panelHandleText
				.setText(R.string.shop_cart_djckhjxx);
	}
}
