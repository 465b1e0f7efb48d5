/*
 * Handles a tap on one banner page by opening HelpCenterActivity with that page's link URL. The
 * listener keeps its adapter and the page index it was made for, and looks the item up only when
 * the page is tapped.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * 广告点击监听器
 */
final class AdvertisementClickListener implements View.OnClickListener {

    /**
     * 索引
     */
    private final int position;

    /**
     * 所属的适配器
     */
    final AdvertisementPagerAdapter adapter;

    /**
     * 构造
     *
     * @param adapter
     * @param position
     */
    AdvertisementClickListener(AdvertisementPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // 广告链接
        String imageUrl = ((AdvertisementItem) adapter.items.get(position)).getLinkUrl();
        Log.d("MainActivity", "imageUrl is " + imageUrl);
        // 跳转到广告对应的页面
        Intent intent = new Intent(adapter.activity, HelpCenterActivity.class);
        intent.putExtra("url", imageUrl);
        adapter.activity.startActivity(intent);
    }
}
