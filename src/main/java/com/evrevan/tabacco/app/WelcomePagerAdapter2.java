/*
 * Feeds WelcomeActivity's pageViews to the welcome pager, adding each view at index 0 of the
 * container and returning it as its own page key.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

final class WelcomePagerAdapter2 extends PagerAdapter {
	LayoutInflater inflater;
	
	final WelcomeActivity activity;
	
	public WelcomePagerAdapter2(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
		inflater = this.activity.getLayoutInflater();
	}
	
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.activity.pageViews.get(position), 0);
		
		return this.activity.pageViews.get(position);
	}
	
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	public final boolean isViewFromObject(View container, Object object) {
		return container == object;
	}
	
	public final int getCount() {
		// The count is fixed at 6, so positions 0 to 5 are requested from pageViews whatever its
		// size.
		return 6;
	}
	
	
}
