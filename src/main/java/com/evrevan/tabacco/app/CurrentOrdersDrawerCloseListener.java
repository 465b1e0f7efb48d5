/*
 * Restores the collapsed background and the collapsed prompt text on the cart panel handle when
 * its sliding drawer closes.
 */
package com.evrevan.tabacco.app;

import android.widget.SlidingDrawer;

final class CurrentOrdersDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener
{
	final CurrentOrdersActivity activity;
	CurrentOrdersDrawerCloseListener(CurrentOrdersActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onDrawerClosed() {
		// The panel handle view is owned by the activity; this listener only swaps its background
		// resource and text resource.
		activity.panelHandleText
				.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		activity.panelHandleText.setText(R.string.shop_cart_djckhjxx);
	}
}
