/*
 * Serves the two welcome pages prebuilt in PersonalActivity.tabItems to a ViewPager.
 * instantiateItem adds the stored view for a position and returns that same view as its key, which
 * is why isViewFromObject compares by identity. getCount is fixed at 2, so tabItems must hold at
 * least two views before this adapter is set.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

final class WelcomePagerAdapter extends android.support.v4.view.PagerAdapter
{
	final PersonalActivity activity;
	LayoutInflater inflater;
	
	public WelcomePagerAdapter(PersonalActivity activity)
	{
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	public final int getCount()
	{
		return 2;
	}

	public final Object instantiateItem(View view, int i)
	{
		((ViewPager)view).addView((View)activity.tabItems.get(i), 0);
		return activity.tabItems.get(i);
	}

	/**
	 * Removes the page view that instantiateItem(View, int) returned for this position.
	 */
	public final void destroyItem(View view, int i, Object obj)
	{
		((ViewPager)view).removeView((View)obj);
	}

	public final boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}
}
