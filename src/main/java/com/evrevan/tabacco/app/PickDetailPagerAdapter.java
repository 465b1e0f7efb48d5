/*
 * Supplies the image pages for PickDetailActivity's pager. Each page is an ImageView that shows a
 * default drawable until an ImageDownloadTask, started with the product's image entry at that
 * position, replaces it. Pages are added to the pager when instantiated and removed when
 * destroyed, and the view itself serves as the page key.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.model.LabeledValue;

final class PickDetailPagerAdapter extends android.support.v4.view.PagerAdapter {

    private PickDetailPagerAdapter(PickDetailActivity pickDetailActivity) {
        activity = pickDetailActivity;
    }


    PickDetailPagerAdapter(PickDetailActivity pickDetailActivity, byte byte0) {
        this(pickDetailActivity);
    }

    @Override
    public final int getCount() {
        // The count is fixed at 6 and does not read the image list. When the list has fewer
        // entries, the lookup below throws, the page keeps its default image, and the page is
        // still added.
        return 6;
    }

    @Override
    public final Object instantiateItem(View view, int i) {
        ImageView imageview = new ImageView(activity);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(153, 238);
        imageview.setLayoutParams(layoutparams);
        imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.detail_production_default_image));
        try {
            String taskArgs[] = new String[4];
            // Arguments are passed to ImageDownloadTask in the order product code, note, label, value.
            taskArgs[0] = activity.productCode;
            taskArgs[1] = ((LabeledValue)activity.product.getImageList().get(i)).getNote();
            taskArgs[2] = ((LabeledValue)activity.product.getImageList().get(i)).getLabel();
            taskArgs[3] = ((LabeledValue)activity.product.getImageList().get(i)).getValue();
            (new ImageDownloadTask(imageview, activity, Boolean.valueOf(false), null, null)).execute(taskArgs);
        }
        catch (Exception exception) {
            // Any failure while building or starting the download is only logged; the ImageView is
            // still added to the pager.
            Log.e("DetailActivity", "Exception", exception);
        }
        ((ViewPager)view).addView(imageview);
        return imageview;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the ImageView itself, so an identity comparison matches a page
        // to its view.
        return view == obj;
    }

    @Override
    public final void destroyItem(View view, int i, Object obj) {
        ((ViewPager)view).removeView((View)obj);
    }

    final PickDetailActivity activity;
}
