/*
 * Runnable that advances the shared banner counter by one page, wrapping past the last dot, and
 * signals mainHandler to act on it.
 */
package com.evrevan.tabacco.app;

/**
 * 自动轮播任务
 */
final class AutoScrollTask implements Runnable {

    /**
     * activity
     */
    final MainActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    private AutoScrollTask(MainActivity activity) {
        this.activity = activity;
    }

    AutoScrollTask(MainActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        synchronized (activity.bannerPager) {
            // 设置页数
            activity.sourceTypeCounter = (activity.sourceTypeCounter + 1 )% activity.dots.size();
            activity.mainHandler.obtainMessage().sendToTarget();
        }
    }
}
