/*
 * Swaps a touched bar between the pressed and released drawables. Press, release and cancel are
 * each mapped to the matching background, so the look follows the finger.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class OrderBarTouchListenerAlt implements View.OnTouchListener {
	final  SearchAdapter owner;

	OrderBarTouchListenerAlt(SearchAdapter aAdapter) {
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
		// 取消事件处理
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.history_quick_order_up);
		}
		// Returning false does not consume the event, which lets the same view's OnClickListener
		// still run for the tap.
		return false;
	}
}
