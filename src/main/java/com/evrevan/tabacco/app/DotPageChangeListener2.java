/*
 * Moves the focused indicator among activity.dotViews to follow the selected ViewPager page.
 * currentPosition remembers the last focused dot, so only that dot is reset before the new one is
 * highlighted.
 */
package com.evrevan.tabacco.app;

import android.view.View;

final class DotPageChangeListener2 implements android.support.v4.view.ViewPager.OnPageChangeListener {

    /**
     * Starts at 0, so the first dot is taken to be focused when the pager opens.
     */
    private int currentPosition;

    final DetailActivity activity;

    private DotPageChangeListener2( DetailActivity detailActivity) {
        this.activity = detailActivity;
        currentPosition = 0;
    }

    /**
     * The byte argument is ignored; it only gives outside code a way to reach the private
     * constructor.
     */
    DotPageChangeListener2(DetailActivity detailActivity, byte unused) {
        this(detailActivity);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int offsetPixels) {
    }

    // 选中页面时切换指示点
    @Override
    public void onPageSelected(int arg0) {
        ((View) activity.dotViews.get(currentPosition)).setBackgroundResource(R.drawable.dot_normal);
        ((View) activity.dotViews.get(arg0)).setBackgroundResource(R.drawable.dot_focused);
        // Updated after both dots change, so the next selection resets the dot that was just
        // focused.
        currentPosition = arg0;
    }

}
