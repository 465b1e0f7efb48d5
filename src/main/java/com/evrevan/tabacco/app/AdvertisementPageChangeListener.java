/*
 * Keeps the banner's indicator dots and shared page counter in step with the pager. On each page
 * selection it writes the new index into activity.sourceTypeCounter, which AutoScrollTask advances
 * from, and moves the focused dot from the old page to the new one.
 */
package com.evrevan.tabacco.app;

/**
 * 翻页监听器
 */
final class AdvertisementPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    /**
     * activity
     */
    final MainActivity activity;

    /**
     * 当前页
     */
    private int currentPosition = 0;

    /**
     * 构造
     *
     * @param activity
     */
    private AdvertisementPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    AdvertisementPageChangeListener(MainActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) { }

    @Override
    public final void onPageSelected(int newPosition) {
        // 设置页数
        activity.sourceTypeCounter = newPosition;
        // 取消/设置点
        activity.dots.get(currentPosition).setBackgroundResource(R.drawable.dot_normal);
        activity.dots.get(newPosition).setBackgroundResource(R.drawable.dot_focused);
        // Remembers the focused dot for the next selection; it starts at 0, so the first selection
        // clears dot 0.
        currentPosition = newPosition;
    }

    @Override
    public final void onPageScrollStateChanged(int position) { }
}
