/*
 * When the sales panel's drawer opens, switches panelHandleText to the
 * bottom_switcher_collapsed_click background and shop_cart_gbckhjxx text.
 * SaleManageDrawerCloseListener restores the collapsed look.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class SaleManageDrawerOpenListener implements
		SlidingDrawer.OnDrawerOpenListener {
	final SaleManageActivity activity;

	SaleManageDrawerOpenListener(SaleManageActivity paramSaleManageActivity) {
		this.activity = paramSaleManageActivity;
	}

	public final void onDrawerOpened() {
		this.activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
		this.activity.panelHandleText.setText(R.string.shop_cart_gbckhjxx);
	}
}
