/*
 * Gives the view it is attached to a pressed look. A press swaps in the down drawable, and a
 * release or cancel restores the up drawable.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class FavoriteButtonTouchListener implements View.OnTouchListener {
    final CurrentAdapter owner;

    FavoriteButtonTouchListener(CurrentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundResource(R.drawable.history_quick_order_up);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.history_quick_order_down);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundResource(R.drawable.history_quick_order_up);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the drawable swap.
        return false;
    }
}
