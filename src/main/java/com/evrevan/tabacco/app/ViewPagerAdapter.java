/*
 * Backs a ViewPager with a fixed list of page views. Each view serves as its own page key, so the
 * pager adds and removes these exact objects.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class ViewPagerAdapter extends PagerAdapter
{
	final SettingIntentActivity activity;

	public ViewPagerAdapter(SettingIntentActivity activity, List views)
	{
		this.activity = activity;
		pages = views;
	}

	@Override
	public final int getCount()
	{
		return pages.size();
	}

	/**
	 * The pager container must be a ViewPager and each list entry a View. Returning the view as
	 * the key is what lets isViewFromObject use identity.
	 */
	@Override
	public final Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}

	/**
	 * The object is the key returned by instantiateItem, which is the page view itself, so it is
	 * removed directly.
	 */
	@Override
	public final void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/**
	 * The list passed in the constructor is kept as is, not copied, and getCount reads its size on
	 * every call.
	 */
	List pages;
}
