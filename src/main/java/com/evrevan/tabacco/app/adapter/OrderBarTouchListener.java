/*
 * Gives a touched bar pressed-state feedback. A press switches its background to the down
 * drawable, and a release or cancel switches it back to the up drawable.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class OrderBarTouchListener implements View.OnTouchListener {
	final SearchAdapter owner;

	OrderBarTouchListener(SearchAdapter aAdapter) {
		owner = aAdapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_CANCEL is handled as well, so a gesture taken over by a parent does not leave the
		// bar looking pressed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.history_quick_order_up);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.history_quick_order_down);
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.history_quick_order_up);
		}
		// Returning false leaves the touch unconsumed, so the view's click listener still fires on
		// tap.
		return false;
	}
}
