/*
 * Swaps between the pressed and released quick-order backgrounds on the touched view as the finger
 * goes down, lifts, or the gesture is cancelled.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class ButtonTouchListener implements View.OnTouchListener {
  final ArticleListAdapter adapter;

  ButtonTouchListener(ArticleListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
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
    // Returning false leaves the event unconsumed, so the view still handles it and its click
    // listener still fires.
    return false;
  }
}
