/*
 * Serves SaleManageActivity's prebuilt page views from activity.pages to a ViewPager. The page
 * count is the size of that list.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class SaleManagePagerAdapter extends PagerAdapter {
	final SaleManageActivity activity;

	SaleManagePagerAdapter(SaleManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.pages.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * The page view itself is added to the pager and returned as the page key. isViewFromObject
	 * then matches it by identity, and destroyItem removes the same view.
	 */
	@Override
	public final Object instantiateItem(View parent, int position) {
		((ViewPager) parent).addView((View) activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public final void destroyItem(View viewPager, int position, Object object) {
		((ViewPager) viewPager).removeView((View) activity.pages.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
