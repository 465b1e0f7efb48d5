/*
 * Pressed-state feedback for the cart row's message button. The background switches to the down
 * drawable on press and back to the up drawable on release or cancel.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class SearchMessageTouchListener implements View.OnTouchListener {
	final ShopCartAdapter owner;

	SearchMessageTouchListener(ShopCartAdapter aAdapter) {
		owner = aAdapter;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.history_quick_order_up);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.history_quick_order_down);
		}
		// Without the cancel branch, an interrupted gesture would leave the button showing the
		// down drawable.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.history_quick_order_up);
		}
		// Returning false leaves the event to the view, so the attached SearchMessageClickListener
		// still receives the click.
		return false;
	}
}
