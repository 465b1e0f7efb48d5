/*
 * Switches OrderActivity's tab host to the PICK_ORDER or CURRENT_ORDER tab when the matching
 * button becomes checked. It then resets the pick buttons and gives the chosen one its down
 * background.
 */
package com.evrevan.tabacco.app;

import android.widget.CompoundButton;

final class PickTabChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final OrderActivity activity;

	PickTabChangeListener(OrderActivity orderactivity)
	{
		super();
		activity = orderactivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		// Unchecking is ignored, and so are other button ids; only a button turning on changes the
		// tab.
		if (flag) {
			switch (compoundbutton.getId()) {
			case R.id.pick_order_button:
				activity.tabHost.setCurrentTabByTag("PICK_ORDER");
	            // The down background is set after setPickButtonsUp, so it is the last background
	            // set on that button.
	            activity.setPickButtonsUp();
	            activity.pickOrderButton.setBackgroundResource(R.drawable.pick_order_button_down);
				break;
			case R.id.current_order_button:
				activity.tabHost.setCurrentTabByTag("CURRENT_ORDER");
	            activity.setPickButtonsUp();
	            activity.currentOrderButton.setBackgroundResource(R.drawable.pick_current_order_button_down);
				break;
			default:
			}
		}
	}
}
