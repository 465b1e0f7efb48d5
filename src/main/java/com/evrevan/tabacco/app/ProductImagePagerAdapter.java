/*
 * Supplies DetailActivity's image pager with a fixed six pages. Each page is an ImageView of 153
 * by 238 pixels showing a default drawable. An ImageDownloadTask for it gets the product code and
 * the note, label and value of the image-list entry with the same index. DetailLoadHandler sets a
 * new instance once sourceEntity is loaded.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.model.LabeledValue;

final class ProductImagePagerAdapter extends android.support.v4.view.PagerAdapter {

    final DetailActivity activity;

    private ProductImagePagerAdapter( DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    ProductImagePagerAdapter(DetailActivity detailActivity, byte unused) {
        this(detailActivity);
    }

    // 页数
    @Override
    public int getCount() {
        // The count does not depend on the image list; pages without a matching entry keep the
        // default drawable because of the catch below.
        return 6;
    }

    // 创建页面
    @Override
    public Object instantiateItem(View arg0, int arg1) {

        final ImageView img_show = new ImageView(activity);
        // The size is in raw pixels, with no scaling for screen density.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(153 * 1, 238 * 1);
        img_show.setLayoutParams(layoutParams);
        img_show.setImageDrawable(activity.getResources().getDrawable(R.drawable.detail_production_default_image));

        try {
            // If sourceEntity is not loaded yet or the list has no entry at this index, the
            // exception is logged and the page is still added with the default image.
            new ImageDownloadTask(img_show, activity, false, null, null)
                    .execute(new String[]{
                            activity.productCode,
                            ((LabeledValue) activity.sourceEntity.getImageList().get(arg1)).getNote(),
                            ((LabeledValue) activity.sourceEntity.getImageList().get(arg1)).getLabel(),
                            ((LabeledValue) activity.sourceEntity.getImageList().get(arg1)).getValue()
                    });

        } catch (Exception e) {
            Log.e("DetailActivity", "Exception", e);
        }

        ((ViewPager) arg0).addView(img_show);
        return img_show;
    }

    // 移除页面
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    // 页面视图是否对应该对象
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Holds because instantiateItem returns the ImageView itself as the page key.
        return arg0 == arg1;
    }
}
