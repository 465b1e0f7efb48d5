/*
 * Moves the focused dot among PickDetailActivity's dot views as the pager changes page: the dot at
 * the remembered position is reset, the new one is focused, and the position is kept for the next
 * change.
 */
package com.evrevan.tabacco.app;

import android.view.View;

final class PickDetailPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    private PickDetailPageChangeListener(PickDetailActivity pickDetailActivity) {
        activity = pickDetailActivity;
        // Starts at 0, so the first dot is treated as focused before any page is selected.
        currentPosition = 0;
    }


    PickDetailPageChangeListener(PickDetailActivity pickDetailActivity, byte byte0) {
        this(pickDetailActivity);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        ((View)activity.dotViews.get(currentPosition)).setBackgroundResource(R.drawable.dot_normal);
        ((View)activity.dotViews.get(i)).setBackgroundResource(R.drawable.dot_focused);
        currentPosition = i;
    }

    private int currentPosition;
    final PickDetailActivity activity;
}
