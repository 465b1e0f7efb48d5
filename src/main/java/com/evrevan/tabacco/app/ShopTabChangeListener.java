/*
 * Maps the checked button's id to a tab tag on OrderActivity's tab host: order manage, shop cart,
 * fast order, favorite or search. In every case, setOrderButtonsUp is called after the tab switch;
 * the search case sets no down background of its own.
 */
package com.evrevan.tabacco.app;

import android.widget.CompoundButton;

/**
 * Drives the five order tabs from their toggle buttons; each case switches the tab, resets every
 * button to its up image, then marks the chosen one down.
 */
final class ShopTabChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final OrderActivity activity;

	ShopTabChangeListener(OrderActivity orderactivity)
	{
		super();
		activity = orderactivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		// flag is the new checked state; a button being unchecked also fires this listener and is
		// ignored here, as are unknown ids.
		if (flag) {
			switch (compoundbutton.getId()) {
			case R.id.order_ordermanagebutton:
				activity.tabHost.setCurrentTabByTag("ORDER_MANAGE");
	            activity.setOrderButtonsUp();
	            activity.orderManageButton.setBackgroundResource(R.drawable.fastorderbutton_down);
				break;
			case R.id.order_shopcartbutton:
				activity.tabHost.setCurrentTabByTag("SHOP_CART");
	            activity.setOrderButtonsUp();
	            activity.shopCartButton.setBackgroundResource(R.drawable.shopcartbutton_down);
				break;
			case R.id.order_fastorderbutton:
				activity.tabHost.setCurrentTabByTag("FAST_ORDER");
	            activity.setOrderButtonsUp();
	            // The fast-order button takes the pick_current_order_button_down image, not one
	            // named after itself.
	            activity.fastOrderButton.setBackgroundResource(R.drawable.pick_current_order_button_down);
				break;
			case R.id.order_favoritebutton:
				activity.tabHost.setCurrentTabByTag("FAVORITE");
	            activity.setOrderButtonsUp();
	            activity.favoriteButton.setBackgroundResource(R.drawable.favoritebutton_down);
				break;
			case R.id.order_searchbutton:
				activity.tabHost.setCurrentTabByTag("SEARCH");
	            // Search only resets the buttons, so this listener gives no button a down
	            // background in this case.
	            activity.setOrderButtonsUp();
				break;
			default:
			}
		}
	}
}
