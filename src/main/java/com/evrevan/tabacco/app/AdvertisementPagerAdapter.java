/*
 * Supplies banner pages to a ViewPager from a list of AdvertisementItem objects. Each page is
 * inflated on demand, given an image loaded from the item's image URL and a click listener bound
 * to its index, then added to the pager. The inflated view itself serves as the page key, which is
 * why isViewFromObject compares identity and destroyItem removes the key object as a view.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evrevan.tabacco.app.common.ImageLoader;

import java.util.List;

/**
 * 广告适配器
 */
final class AdvertisementPagerAdapter extends PagerAdapter {

    /**
     * activity
     */
    final MainActivity activity;

    /**
     * 数据项
     */
    List items;

    /**
     * 布局填充器
     */
    LayoutInflater inflater;

    /**
     * 构造
     *
     * @param activity
     * @param items
     */
    public AdvertisementPagerAdapter(MainActivity activity, List items) {
        this.activity = activity;
        // The raw list's elements must be AdvertisementItem, since both this adapter and the click
        // listener cast them by position.
        this.items = items;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public final Object instantiateItem(View view, int position) {
        AdvertisementItem item = (AdvertisementItem) items.get(position);
        View imageLayout = inflater.inflate(R.layout.layout_advertisment_item, null);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.advertisment_item_Imageview);
        // Each page gets its own listener holding its index, so a tap resolves to this position's
        // item.
        imageView.setOnClickListener(new AdvertisementClickListener(this, position));
        String imageUrl = item.getImageUrl();
        final String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
        ImageLoader.load(imageUrl, imageView);

        ((ViewPager) view).addView(imageLayout);
        return imageLayout;
    }
}
