/*
 * Gives the order area of a search row a pressed look: the down image on ACTION_DOWN and the up
 * image on ACTION_UP or ACTION_CANCEL.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class SearchTouchListener implements View.OnTouchListener {	//订货图片的触屏事件
	SearchTouchListener(SearchAdapter adapter) {
		this.adapter = adapter;
	}

	final SearchAdapter adapter;
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.history_quick_order_up);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.history_quick_order_down);
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.history_quick_order_up);
		}
		// Returning false leaves the event unconsumed, so the view's click listener still fires.
		return false;
	}
}
