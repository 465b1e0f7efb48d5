/*
 * Pages StoreManageActivity's pageViews list. The count is the list size, instantiateItem adds and
 * returns the view at the given index, and destroyItem removes the view at that index again.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

final class ViewPagerAdapter2 extends PagerAdapter {
	final StoreManageActivity activity;

	ViewPagerAdapter2(StoreManageActivity storeManageActivity) {
		activity = storeManageActivity;
	}

	public final int getCount() {
		return this.activity.pageViews.size();
	}

	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public final Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(this.activity.pageViews.get(arg1));
		return this.activity.pageViews.get(arg1);
	}

	public final void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(this.activity.pageViews.get(arg1));
	}

	public final boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return arg0 == arg1;
	}

}
