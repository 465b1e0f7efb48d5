/*
 * Shows a pressed state on the attached view: the down drawable while touched, and the up drawable
 * after a lift or cancel.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class FavoriteTabTouchListener implements View.OnTouchListener {
    final CurrentAdapter owner;

    FavoriteTabTouchListener(CurrentAdapter owner) {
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
        // Not consuming the event lets the view's normal click and press handling continue.
        return false;
    }
}
