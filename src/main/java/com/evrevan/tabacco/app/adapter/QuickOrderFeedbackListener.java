/*
 * Gives a press effect to a quick-order view, using the down drawable on touch-down and the up
 * drawable on release or cancel. Returning false leaves the event unconsumed, so the view's own
 * click handling still runs.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class QuickOrderFeedbackListener implements View.OnTouchListener {

  final ArticleListAdapter shopCart;

  QuickOrderFeedbackListener(ArticleListAdapter shopCart) {
    this.shopCart = shopCart;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_UP) {
      v.setBackgroundResource(R.drawable.history_quick_order_up);
    }
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      v.setBackgroundResource(R.drawable.history_quick_order_down);
    }
    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      v.setBackgroundResource(R.drawable.history_quick_order_up);
    }
    return false;
  }
}
