/*
 * Serves the activity's prebuilt pageViews list to a ViewPager. Each page is the list entry at its
 * position; it is attached on instantiate, removed on destroy and used as its own key object.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class OrderPagerAdapter extends PagerAdapter {
	final OrderManageActivity activity;
	OrderPagerAdapter(OrderManageActivity orderaity)
	{
		super();
		this.activity = orderaity;
	}

	@Override
	public final int getCount()
	{
		// The page count is pageViews' size, so that list must be non-null before the pager asks
		// for it.
		return this.activity.pageViews.size();
	}

	@Override
	public final int getItemPosition(Object obj)
	{
		return super.getItemPosition(obj);
	}

	@Override
	public final Object instantiateItem(View view, int pageId)
	{
		((ViewPager)view).addView((View)this.activity.pageViews.get(pageId));
		// Returning the view itself as the key lets isViewFromObject match pages by identity.
		return this.activity.pageViews.get(pageId);
	}

	/**
	 * The view is looked up again by position rather than cast from obj, and it stays in pageViews
	 * for later reuse.
	 */
	@Override
	public final void destroyItem(View view, int pageId, Object obj)
	{
		((ViewPager)view).removeView((View)this.activity.pageViews.get(pageId));
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}
}
