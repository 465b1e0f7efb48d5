/*
 * When the sales panel's drawer closes, sets panelHandleText to the collapsed background and the
 * shop_cart_djckhjxx text, undoing SaleManageDrawerOpenListener's change.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class SaleManageDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final SaleManageActivity activity;

	SaleManageDrawerCloseListener(
			SaleManageActivity paramSaleManageActivity) {
		this.activity = paramSaleManageActivity;
	}

	public final void onDrawerClosed() {
		this.activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		this.activity.panelHandleText.setText(R.string.shop_cart_djckhjxx);
	}
}
