package com.evrevan.tabacco.app;

import android.view.View;

/**
 * Keeps exactly one dot focused by remembering the previously selected page.
 */
final class PickDetailPageChangeListener implements android.support.v4.view.ac {

    private PickDetailPageChangeListener(PickDetailActivity pickDetailActivity) {
        activity = pickDetailActivity;
        // Starts at page 0, so the first dot is assumed focused before any page change.
        currentPosition = 0;
    }


    PickDetailPageChangeListener(PickDetailActivity pickDetailActivity, byte byte0) {
        this(pickDetailActivity);
    }

    @Override
    public final void b(int i) {
    }

    @Override
    public final void a(int i, float f) {
    }

    @Override
    public final void a(int i) {
        ((View)activity.dotViews.get(currentPosition)).setBackgroundResource(R.drawable.dot_normal);
        ((View)activity.dotViews.get(i)).setBackgroundResource(R.drawable.dot_focused);
        currentPosition = i;
    }

    private int currentPosition;
    final PickDetailActivity activity;
}
